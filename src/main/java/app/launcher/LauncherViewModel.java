package app.launcher;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.launcher.state.LauncherState;

import com.dalrimex.appmanager.ui.changelog.ChangelogActivity;
import com.dalrimex.appmanager.ui.launcher.activities.checkupdates.CheckUpdatesActivity;
import com.dalrimex.appmanager.ui.launcher.activities.loadapplications.LoadApplicationsActivity;
import com.dalrimex.appmanager.ui.launcher.activities.loadconfiguration.LoadConfigurationActivity;
import com.dalrimex.appmanager.ui.launcher.activities.verifylicense.VerifyLicenseActivity;
import com.dalrimex.appmanager.ui.refundpolicy.RefundPolicyActivity;

import app.lifecycle.SingleLiveEvent;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A view model to manage launch state transitions within the context of the {@link
 * LauncherActivity}.
 *
 */
public final class LauncherViewModel extends AndroidViewModel {
	/**
	 * Launch steps in the order they run, indexed by stepIndex. Static, so every view model
	 * instance shares the same list and state objects.
	 */
	public static final ArrayList<LauncherState> steps = new ArrayList<>();

	static {
		steps.add(CheckUpdatesActivity.STATE);
		steps.add(LoadConfigurationActivity.STATE);
		steps.add(VerifyLicenseActivity.STATE);
		steps.add(RefundPolicyActivity.STATE);
		steps.add(ChangelogActivity.STATE);
		steps.add(LoadApplicationsActivity.STATE);
	}

	public static final AtomicInteger insertIndex = new AtomicInteger(4);
	/**
	 * Event to close the {@link LauncherActivity}.
	 *
	 */
	public final SingleLiveEvent<Void> closeEvent = new SingleLiveEvent<>();
	/**
	 * The current {@link LauncherState}.
	 *
	 */
	public final MutableLiveData<LauncherState> currentState = new MutableLiveData<>();
	/**
	 * Stores the current step index
	 *
	 */
	public int stepIndex = -1;

	/**
	 * Constructs a new {@link LauncherViewModel}.
	 *
	 * @param application
	 *            The application.
	 */
	public LauncherViewModel(Application application) {
		super(application);
	}

	/**
	 * Advances to the next state unless the current one is still unfinished and should be shown.
	 */
	public void showNextState() {
		LauncherState state = currentState.getValue();
		// Advances only when there is no current state, the current one has finished, or it should
		// no longer be shown. Otherwise the call is ignored, so an unfinished step is never
		// skipped.
		if (state == null || state.finished.get() || !state.shouldShow(getApplication())) {
			// Close the launcher once all steps are processed
			if (++stepIndex >= steps.size()) {
				closeEvent.call();
			} else {
				currentState.setValue(steps.get(stepIndex));
			}
		}
	}
}
