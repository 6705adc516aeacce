package app.launcher.state.loadconfiguration;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dalrimex.appmanager.ui.launcher.activities.LauncherStateResult;
import com.dalrimex.appmanager.ui.launcher.activities.loadconfiguration.LoadConfigurationActivity;

/**
 * Handles the result of the activity launched by {@link LoadConfigurationActivity}. Always
 * finishes the activity with a failure.
 *
 */
public final class LoadConfigurationResultListener implements ActivityResultCallback<ActivityResult> {
	public final LoadConfigurationActivity activity;

	public LoadConfigurationResultListener(LoadConfigurationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onActivityResult(final ActivityResult result) {
		// The result itself is not examined
		// Whatever the launched activity returns, this step fails and the launcher exits. The
		// return value of markFinishing is not checked here.
		activity.markFinishing();
		activity.setResult(LauncherStateResult.Failure.getResultCode());
		activity.finish();
	}
}
