/*
 * Acts on the license check's result code for the verify-license step. markFinishing lets only the
 * first code through until a retry clears the flag. One specific code finishes the step with
 * Success; any other code shows the dialog built from the activity's dialogViewModel.
 */
package app.launcher.state.verifylicense;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.launcher.activities.LauncherStateResult;
import com.dalrimex.appmanager.ui.launcher.activities.verifylicense.VerifyLicenseActivity;

import app.base.activity.AppUtils;

/**
 * Observes the result code of the license verification.
 *
 */
public final class VerifyLicenseResultObserver implements Observer<Integer> {
	public final VerifyLicenseActivity activity;

	public VerifyLicenseResultObserver(VerifyLicenseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(Integer resultCode) {
		VerifyLicenseActivity activity = this.activity;

		// Only handle the first call
		if (activity.markFinishing()) {
			if (593 == resultCode) {
				LauncherStateResult result = LauncherStateResult.Success;
				activity.markFinishing();
				activity.setResult(result.getResultCode());
				activity.finish();
			} else {
				// The flag stays set on this path, so later codes are ignored until the retry
				// button clears it.
				activity.showDialog(AppUtils.createDialog(activity.dialogViewModel), false);
			}
		}
	}
}
