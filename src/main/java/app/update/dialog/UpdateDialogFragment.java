package app.update.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.cleartask.ClearTaskActivity;
import com.dalrimex.settings.Settings;
import com.dalrimex.view.Button;

import app.base.BaseApplication;
import app.base.activity.AppUtils;
import app.dialog.alert.AlertDialogFragment;

import java.util.Calendar;

/**
 * Update prompt that cannot be dismissed; Later postpones the next check by a week, Exit closes a
 * required update.
 */
public final class UpdateDialogFragment extends AlertDialogFragment<UpdateDialogViewModel> {

    // Class Overrides
    @Override
    public void onButtonClicked(Button button) {
        // Used to compute the next check time.
        Calendar nextCheck = Calendar.getInstance();

        Context context = requireContext();

        switch (button) {

            // Update
            case POSITIVE:
                AppUtils.logEvent(context, "update_application_now");
                AppUtils.openStorePage(context);
                break;

            // Exit / Later
            case NEGATIVE:
                AppUtils.logEvent(context, "update_application_later");

                // User is delaying update.
                if (viewModel.required) {

                    // Alert user that app will close.
                    Toast.makeText(context, R.string.error_update_required, Toast.LENGTH_LONG).show();

                    // Attempt to clear Activity stack.
                    Activity activity = getActivity();
                    // With no activity attached the process still exits below.
                    if (null != activity) {

                        // Launch clear task Intent if current is not root activity.
                        if (!activity.isTaskRoot()) {
                            ClearTaskActivity.start(activity);
                        }

                        activity.finish();
                    }

                    // Exit process to prevent app usage.
                    System.exit(0);

                    // End method.
                    return;

                }

                // Update next check time to a week later.
                nextCheck.add(Calendar.DAY_OF_YEAR, 7);
                // Replaces the one-day delay written in onCreate: tapping Later on day 10 sets the
                // next check to day 17.
                BaseApplication.getInstanceSettings().putDate("check_for_updates_delay", nextCheck.getTime(), true);
                break;
        }

        // Runs for Update, Later and any other button; only the required-exit path returns before
        // it.
        super.onButtonClicked(button);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dialog cannot be cancelled.
        setCancelable(false);

        // Only on first creation, so a restore after recreation does not write the delay again.
        if (null == savedInstanceState) {

            // Set next check time to tomorrow.
            Settings settings = BaseApplication.getInstanceSettings();
            Calendar nextCheck = Calendar.getInstance();
            nextCheck.add(Calendar.DAY_OF_YEAR, 1);
            // Written as soon as the prompt appears, so even without a button press the next check
            // is at least a day away.
            settings.putDate("check_for_updates_delay", nextCheck.getTime(), true);
        }
    }

    @Override
    public String getLogTag() {
        return "UpdateDialogFragment";
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }
}
