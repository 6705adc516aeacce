package app.ui.list.bindings;

import b.p.r;
import b.p.s;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.application.list.ApplicationListFragment;

import app.dialog.DialogViewModels;
import app.dialog.progress.ProgressViewModel;
import app.base.activity.AppUtils;
import app.modules.resources.ResourceUtils;

/**
 * An {@link s} listener for the start of an import.
 */
public final class ImportStartObserver implements s<Void> {

    /**
     * An instance of {@link ApplicationListFragment}.
     */
    public final ApplicationListFragment fragment;

    /**
     * Construct the listener.
     *
     * @param fragment An instance of {@link ApplicationListFragment}.
     */
    public ImportStartObserver(final ApplicationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(final Void aVoid) {

        final ApplicationListFragment fragment = this.fragment;
        final b.m.b.m activity = fragment.requireActivity();
        final String message = ResourceUtils.getString(activity, R.string.importing);

        // Show a progress dialog while the import runs
        final ProgressViewModel progressViewModel = DialogViewModels.obtain(activity, ProgressViewModel.class, 0);
        // Uses the same request code 0 that was passed to obtain.
        progressViewModel.requestCode = 0;
        final r<Boolean> indeterminate = progressViewModel.indeterminate;
        final Boolean enabled = Boolean.TRUE;
        indeterminate.k(enabled);
        // Progress and max both stay 0. The dialog is marked indeterminate, so the message is what
        // tells the user the import is running.
        progressViewModel.progress.k(0);
        progressViewModel.message.k(message);
        progressViewModel.max.k(0);
        progressViewModel.visible.k(enabled);

        // Stored on the fragment so ImportResultObserver can dismiss this dialog when the results
        // arrive.
        fragment.progressViewModel = progressViewModel;
        fragment.showDialog(AppUtils.createDialog(progressViewModel), false);
    }
}
