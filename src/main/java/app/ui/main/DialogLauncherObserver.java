/*
 * Opens the update dialog each time the observed LiveData changes, but only when
 * PlatformCheck.isSupported() returns true. The new value itself is ignored; the dialog's
 * arguments come from the activity's UpdateDialogViewModel, converted by AppUtils.toArguments.
 */
package app.ui.main;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.MainActivity;

import app.base.activity.AppUtils;
import app.core.platform.PlatformCheck;
import app.update.dialog.UpdateDialogFragment;
import app.update.dialog.UpdateDialogViewModel;
import app.update.dialog.UpdateViewModels;

/**
 * Shows the update dialog when the observed value changes
 */
public final class DialogLauncherObserver implements Observer {

    /**
     * The parent activity
     */
    public final MainActivity activity;

    public DialogLauncherObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object version) {
        if (PlatformCheck.isSupported()) {
            UpdateDialogViewModel updateDialogViewModel = UpdateViewModels.getViewModel(activity);
            // A new fragment is created for every change, so repeated changes can show the dialog
            // again.
            UpdateDialogFragment dialog = new UpdateDialogFragment();
            dialog.setArguments(AppUtils.toArguments(updateDialogViewModel));
            activity.showDialog(dialog, false);
        }
    }
}
