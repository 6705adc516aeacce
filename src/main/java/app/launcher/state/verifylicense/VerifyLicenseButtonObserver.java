/*
 * Turns button clicks from the license dialog into the verify-license step's outcome, chosen by
 * the button's enum ordinal. Two cases end the step with Failure, one of them after opening the
 * store page. The retry case clears the shared finished flag and reruns the check, so the result
 * observer's markFinishing gate opens again for the new code. Any other ordinal, including 0, is
 * ignored.
 */
package app.launcher.state.verifylicense;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.launcher.activities.LauncherStateResult;
import com.dalrimex.appmanager.ui.launcher.activities.verifylicense.VerifyLicenseActivity;
import com.dalrimex.licensing.LicenseCheckerLifecycle;
import com.dalrimex.view.Button;

import app.base.activity.AppUtils;

/**
 * Observes dialog button clicks.
 *
 */
public final class VerifyLicenseButtonObserver implements Observer<Button> {
	public final VerifyLicenseActivity activity;

	public VerifyLicenseButtonObserver(VerifyLicenseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(Button btn) {
		VerifyLicenseActivity activity = this.activity;
		// Branches are matched by ordinal, so reordering Button's constants changes which branch
		// each click runs.
		switch (btn.ordinal()) {

			// Finish with error
			case 3: {
				LauncherStateResult result = LauncherStateResult.Failure;
				activity.markFinishing();
				activity.setResult(result.getResultCode());
				activity.finish();
				break;
			}

			// Open market page
			case 1: {
				AppUtils.openStorePage(activity);
				LauncherStateResult result = LauncherStateResult.Failure;
				activity.markFinishing();
				activity.setResult(result.getResultCode());
				activity.finish();
				break;
			}

			// Retry license check
			case 2: {
				// Allow license check to finish again
				activity.getFinishFlag().finished.set(false);

				// Retry the license check
				LicenseCheckerLifecycle lifecycle = activity.getLicenseChecker();
				if (lifecycle != null) {
					lifecycle.check(true);
				} else {
					// Without a checker the retry cannot run, so this throws instead of returning
					// quietly.
					throw new IllegalStateException("LicenseCheckerLifecycle is null");
				}
				break;
			}
		}
	}
}
