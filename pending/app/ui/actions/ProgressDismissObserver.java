package app.ui.actions;

import b.p.s;

import app.base.activity.BaseComponentService;
import app.dialog.progress.ProgressViewModel;

import java.util.Objects;

public final class ProgressDismissObserver implements s {

    public final ApplicationListFragment2 fragment;

    @Override
    public final void a(Object object) {
        BaseComponentService fragment = this.fragment;
        Boolean finished = (Boolean) object;
        Objects.requireNonNull(fragment);
        // A null value is treated like false. Only an explicit true leaves the dialog open.
        // registry stays null until PackageSelectionObserver stores a dialog.
        if (finished == null || !finished) {
            ProgressViewModel progress = fragment.registry;
            if (progress != null) {
                progress.requestDismiss();
            }
        }
    }

    public ProgressDismissObserver(final ApplicationListFragment2 fragment) {
        this.fragment = fragment;
    }

}
