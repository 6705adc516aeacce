package app.launcher;

import androidx.activity.result.ActivityResultCallback;

import com.dalrimex.appmanager.ui.cleartask.ClearTaskActivity;
import com.dalrimex.appmanager.ui.launcher.LauncherActivity;
import com.dalrimex.appmanager.ui.launcher.activities.LauncherStateResult;

/**
 * Handles results returned by the state activities launched for {@link LauncherViewModel}.
 * Continues with the next state on success, otherwise exits the application.
 *
 */
public final class LauncherResultListener implements ActivityResultCallback<LauncherStateResult> {
	public final LauncherActivity activity;

	public LauncherResultListener(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onActivityResult(LauncherStateResult result) {
		if (LauncherStateResult.Success.equals(result)) {
			activity.viewModel.showNextState();
		} else {
			// Any result other than Success ends the app. When this activity is not the task root,
			// ClearTaskActivity is started first, then the activity finishes and the process
			// exits.
			if (!activity.isTaskRoot()) {
				ClearTaskActivity.start(activity);
			}

			activity.finish();
			System.exit(0);
		}
	}
}
