/*
 * Handles the authentication result. Success marks the session valid. Failure clears it, starts
 * ClearTaskActivity when this activity is not the task root, and finishes the activity. A null
 * result throws when unboxed.
 */
package app.base.activity;

import androidx.activity.result.ActivityResultCallback;

import com.dalrimex.appmanager.ui.cleartask.ClearTaskActivity;

import java.util.Objects;

public final class ClearTaskListener implements ActivityResultCallback<Boolean> {
    public final AuthenticatedActivity activity;

    @Override
    public final void onActivityResult(Boolean authenticated) {
        Objects.requireNonNull(activity);
        if (authenticated) {
            AuthenticatedActivity.setAuthenticated(true);
        } else {
            AuthenticatedActivity.setAuthenticated(false);

            if (!activity.isTaskRoot()) {
                ClearTaskActivity.start(activity);
            }

            activity.finish();
        }
    }

    public ClearTaskListener(AuthenticatedActivity activity) {
        this.activity = activity;
    }
}
