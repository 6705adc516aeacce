/*
 * Finishes the check-updates step when the update dialog is dismissed. The dismiss value is not
 * read: the step fails if an update is still required and succeeds otherwise, so dismissing an
 * optional update still lets the launch continue.
 */
package app.launcher.state.checkupdates;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.launcher.activities.LauncherStateResult;
import com.dalrimex.appmanager.ui.launcher.activities.checkupdates.CheckUpdatesActivity;

import app.core.platform.PlatformCheck;

public final class CheckUpdatesResultObserver implements Observer<Integer> {
	public final CheckUpdatesActivity activity;

	public CheckUpdatesResultObserver(CheckUpdatesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(Integer dismissResult) {
		LauncherStateResult result = PlatformCheck.isUpdateRequired() ? LauncherStateResult.Failure :
			LauncherStateResult.Success;
		activity.markFinishing();
		activity.setResult(result.getResultCode());
		activity.finish();
	}
}
