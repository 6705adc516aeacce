/*
 * Handles the update-check signal in the check-updates step, and markFinishing lets only the first
 * emission act. If an update is available, it shows the update dialog and hands the step's outcome
 * to CheckUpdatesResultObserver, which watches the dialog view model's dismiss results. Otherwise
 * the step finishes at once with Success.
 */
package app.launcher.state.checkupdates;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.launcher.activities.LauncherStateResult;
import com.dalrimex.appmanager.ui.launcher.activities.checkupdates.CheckUpdatesActivity;

import app.base.activity.AppUtils;
import app.dialog.DialogViewModel;
import app.update.dialog.UpdateDialogFragment;
import app.update.dialog.UpdateViewModels;

import app.core.platform.PlatformCheck;

public final class CheckUpdatesObserver implements Observer<Long> {
	public final CheckUpdatesActivity activity;

	public CheckUpdatesObserver(CheckUpdatesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(Long time) {
		// Only handle the first call
		if (activity.markFinishing()) {
			if (PlatformCheck.isUpdateAvailable()) {
				// Observe Update Dialog
				DialogViewModel viewModel = UpdateViewModels.getViewModel(activity);
				// Because the observer is bound to the activity's lifecycle, LiveData stops
				// delivering dismiss results to it once the activity is destroyed.
				viewModel.dismissResults.observe(activity, new CheckUpdatesResultObserver(activity));

				// Launch Dialog
				UpdateDialogFragment fragment = new UpdateDialogFragment();
				fragment.setArguments(AppUtils.toArguments(viewModel));
				activity.showDialog(fragment, false);
			} else {
				activity.markFinishing();
				activity.setResult(LauncherStateResult.Success.getResultCode());
				activity.finish();
			}
		}
	}
}
