/*
 * Handles the boolean returned by an authentication launch. True marks the app authenticated.
 * False clears that state and closes the preference screen, first starting ClearTaskActivity when
 * other activities lie beneath it in the task.
 */
package app.preference;

import androidx.activity.result.ActivityResultCallback;

import app.base.activity.AuthenticatedActivity;

import com.dalrimex.appmanager.preference.PreferenceActivity;
import com.dalrimex.appmanager.ui.cleartask.ClearTaskActivity;

/**
 * Updates the authenticated state from a boolean result and closes the {@link PreferenceActivity} when it is false.
 */
public final class AuthenticationResultListener implements ActivityResultCallback
{
    /**
     * The screen that launched authentication; on a false result, this is the screen that
     * finishes.
     */
    public final PreferenceActivity activity;

    public AuthenticationResultListener(PreferenceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object object)
    {
        // The result must be a non-null Boolean; unboxing a null result throws
        // NullPointerException.
        boolean authenticated = (Boolean) object;
        if (authenticated)
        {
            // Marking the app authenticated is the only effect of success, and the screen stays
            // open.
            AuthenticatedActivity.setAuthenticated(true);
        }
        else
        {
            AuthenticatedActivity.setAuthenticated(false);
            // ClearTaskActivity is started only when other activities sit below this one in the
            // task. The activity finishes either way.
            if (!activity.isTaskRoot())
            {
                ClearTaskActivity.start(activity);
            }
            activity.finish();
        }
    }
}
