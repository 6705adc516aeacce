/*
 * Ends the load-applications step when the observed value is false, finishing with the activity's
 * current result; a true value does nothing here.
 */
package app.launcher.state.loadapplications;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.launcher.activities.loadapplications.LoadApplicationsActivity;

public final class LoadApplicationsObserver implements Observer<Boolean> {
	public final LoadApplicationsActivity activity;

	public LoadApplicationsObserver(LoadApplicationsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(Boolean result) {
		if (!result) {
			activity.finishWithCurrentResult();
		}
	}
}
