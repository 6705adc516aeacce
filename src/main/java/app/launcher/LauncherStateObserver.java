/*
 * Runs each launcher step as the current state changes: it shows the state's title in the splash
 * status text, then either launches the state's activity through stateLauncher or asks the view
 * model to move past it.
 */
package app.launcher;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.launcher.LauncherActivity;

import app.launcher.state.LauncherState;

public final class LauncherStateObserver implements Observer<LauncherState> {
	public final LauncherActivity activity;

	public LauncherStateObserver(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(final LauncherState state) {
		// A null state updates nothing and launches nothing.
		if (state != null) {
			// Show the state's title
			activity.binding.splash.statusText.setText(state.getTitle(activity));

			// Skip the state if it should not be shown
			if (state.shouldShow(activity)) {
				activity.stateLauncher.launch(state, null);
			} else {
				activity.viewModel.showNextState();
			}
		}
	}
}
