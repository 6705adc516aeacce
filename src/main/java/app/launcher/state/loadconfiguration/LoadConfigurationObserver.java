/*
 * Decides the load-configuration step when the package set arrives, and markFinishing lets only
 * the first emission act. If the set is non-empty and contains this app's own package name,
 * DeadPackageActivity is launched and this branch leaves the activity open. In every other case
 * the step finishes with Success.
 */
package app.launcher.state.loadconfiguration;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.collections.PackageSet;
import com.dalrimex.appmanager.ui.deadpackage.DeadPackageActivity;
import com.dalrimex.appmanager.ui.launcher.activities.LauncherStateResult;
import com.dalrimex.appmanager.ui.launcher.activities.loadconfiguration.LoadConfigurationActivity;

import app.base.activity.AppUtils;

/**
 * Observes the loaded {@link PackageSet}.
 *
 */
public final class LoadConfigurationObserver implements Observer<PackageSet> {
	public final LoadConfigurationActivity activity;

	public LoadConfigurationObserver(LoadConfigurationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(PackageSet set) {
		// Ignore the call if this state was already marked finishing
		if (activity.markFinishing()) {
			// The size check runs first, so an empty set goes straight to Success and contains is
			// only reached when at least one entry exists.
			if (AppUtils.size(set) > 0 && set.contains(activity.getPackageName())) {
				activity.deadPackageLauncher.launch(new Intent(activity, DeadPackageActivity.class), null);
			} else {
				// Continue initialization
				activity.markFinishing();
				activity.setResult(LauncherStateResult.Success.getResultCode());
				activity.finish();
			}
		}
	}
}
