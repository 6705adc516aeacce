package app.ui.list.bindings;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.application.list.ApplicationListFragment;

import app.dialog.DialogViewModels;
import app.dialog.progress.ProgressViewModel;
import app.base.activity.AppUtils;
import app.core.resources.ResourceUtils;

/**
 * An {@link Observer} for the start of an import.
 */
public final class ImportStartObserver implements Observer<Void> {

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
    public void onChanged(final Void aVoid) {
        final FragmentActivity activity = fragment.requireActivity();
        final String message = ResourceUtils.getString(activity, R.string.importing);

        // Show a progress dialog while the import runs
        final ProgressViewModel progressViewModel = DialogViewModels.obtainViewModel(activity, ProgressViewModel.class, 0);
        // Uses the same request code 0 that was passed to obtain.
        progressViewModel.requestCode = 0;
        final Boolean enabled = Boolean.TRUE;
        progressViewModel.indeterminate.setValue(enabled);
        // Progress and max both stay 0. The dialog is marked indeterminate, so the message is what
        // tells the user the import is running.
        progressViewModel.progress.setValue(0);
        progressViewModel.message.setValue(message);
        progressViewModel.max.setValue(0);
        progressViewModel.visible.setValue(enabled);

        // Stored on the fragment so ImportResultObserver can dismiss this dialog when the results
        // arrive.
        fragment.progressViewModel = progressViewModel;
        fragment.showDialog(AppUtils.createDialog(progressViewModel), false);
    }
}
