package app.ui.actions;

import androidx.lifecycle.Observer;

import app.dialog.progress.ProgressViewModel;

import java.util.Objects;

public final class ProgressDismissObserver implements Observer<Boolean> {

    public final BaseApplicationListFragment fragment;

    @Override
    public final void onChanged(Boolean finished) {
        Objects.requireNonNull(fragment);
        // A null value is treated like false. Only an explicit true leaves the dialog open.
        // selectionProgress stays null until PackageSelectionObserver stores a dialog.
        if (finished == null || !finished) {
            ProgressViewModel progress = fragment.selectionProgress;
            if (progress != null) {
                progress.dismiss();
            }
        }
    }

    public ProgressDismissObserver(final BaseApplicationListFragment fragment) {
        this.fragment = fragment;
    }

}
