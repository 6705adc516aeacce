package app.ui.actions;

import androidx.lifecycle.Observer;

import app.base.activity.BaseFragment;
import app.dialog.progress.ProgressViewModel;

import java.util.Objects;

public final class ProgressDismissObserver implements Observer {

    public final ApplicationListFragment2 fragment;

    @Override
    public final void onChanged(Object object) {
        BaseFragment fragment = this.fragment;
        Boolean finished = (Boolean) object;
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

    public ProgressDismissObserver(final ApplicationListFragment2 fragment) {
        this.fragment = fragment;
    }

}
