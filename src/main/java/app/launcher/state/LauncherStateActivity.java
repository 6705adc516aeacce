/*
 * Base class for the activities that each run one launcher step. On creation it clears the step's
 * shared finished flag and sets the default result up front, Failure unless a subclass overrides
 * it, so leaving early reports that result. Back and up navigation both finish with the current
 * result. LauncherViewModel.showNextState moves on only once this flag is set, and observers use
 * markFinishing as a once-only gate.
 */
package app.launcher.state;

import android.os.Bundle;

import app.base.activity.BaseActivity;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.components.models.PackageChange;
import com.dalrimex.appmanager.ui.launcher.activities.LauncherStateResult;

public abstract class LauncherStateActivity extends BaseActivity
	implements ApplicationWatcher.PackageChangeListener {

	public LauncherStateResult currentResult;

	public abstract LauncherState getFinishFlag();

	@Override
	public final boolean onSupportNavigateUp() {
		finishWithCurrentResult();
		return super.onSupportNavigateUp();
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

		getFinishFlag().finished.set(false);
		setResult((currentResult = getDefaultResult()).resultCode);

		// Watch package changes during this activity's lifecycle
		new ApplicationWatcher.Lifecycle(this);
	}

	@Override
	public final void onBackPressed() {
		finishWithCurrentResult();
		super.onBackPressed();
	}

	@Override
	public void onPackageChanged(String packageName, PackageChange change) {
	}

	public LauncherStateResult getDefaultResult() {
		return LauncherStateResult.Failure;
	}

	public final void finishWithCurrentResult() {
		LauncherStateResult result = currentResult;
		finishWithResult(result == null ? getDefaultResult() : result);
	}

	public final void finishWithResult(LauncherStateResult result) {
		markFinishing();
		setResult(result.getResultCode());
		finish();
	}

	/**
	 * Returns true only for the first call after onCreate, or a retry, cleared the flag; later
	 * calls return false and change nothing.
	 */
	public final boolean markFinishing() {
		return getFinishFlag().finished.compareAndSet(false, true);
	}
}
