package app.ui.application.details.observers;

import androidx.lifecycle.Observer;

import app.dialog.DialogViewModels;
import app.dialog.progress.ProgressViewModel;
import app.base.activity.AppUtils;
import com.dalrimex.appmanager.components.service.ComponentOperationService;
import com.dalrimex.appmanager.ui.application.details.ApplicationDetailsActivity;

/**
 * An Observer implementation which shows a progress dialog for the observed package name while the
 * {@link ComponentOperationService} is running.
 */
public final class PackageNameObserver implements Observer<String> {

    /**
     * The Activity which contains this Observer.
     */
    public final ApplicationDetailsActivity activity;

    /**
     * Constructor for {@link PackageNameObserver} objects.
     *
     * @param activity {@link #activity}
     */
    public PackageNameObserver(final ApplicationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(final String packageName) {
        // The dialog is shown only while the service reports it is running. A null or empty
        // package name would leave the dialog without a message, so it is skipped.
        if (ComponentOperationService.isRunning() && !AppUtils.isNullOrEmpty(packageName)) {

            // Create a ViewModel for our ProgressDialog for this item.
            final ProgressViewModel progressViewModel = DialogViewModels.obtainViewModel(activity, ProgressViewModel.class, 0);

            // Initialize our ProgressViewModel.
            progressViewModel.requestCode = 0;
            // The dialog is indeterminate, so progress and max stay at 0 and only the package name
            // is shown.
            progressViewModel.indeterminate.setValue(Boolean.TRUE);
            progressViewModel.progress.setValue(0);
            progressViewModel.message.setValue(packageName);
            progressViewModel.max.setValue(0);
            // The ViewModel is kept on the Activity below, so ProgressObserver can later dismiss
            // this same dialog.
            progressViewModel.visible.setValue(Boolean.TRUE);

            // Update the Activity's ViewModel
            activity.progressViewModel = progressViewModel;

            // Show the Dialog.
            activity.showDialog(AppUtils.createDialog(progressViewModel), false);
        }
    }
}
