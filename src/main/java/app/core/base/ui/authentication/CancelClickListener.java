/*
 * Click handler that sets RESULT_CANCELED and finishes the authentication activity, so whoever
 * started it for a result gets a cancel.
 */
package app.core.base.ui.authentication;

import android.app.Activity;
import android.view.View;

import com.dalrimex.appmanager.ui.authentication.AuthenticationActivity;

/**
 Leaves the authentication unconfirmed
 */
public final class CancelClickListener
implements View.OnClickListener{

    public final AuthenticationActivity activity;

    public CancelClickListener(final AuthenticationActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(final View view){
        // setResult has to come before finish, because the result is delivered when the activity
        // finishes.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
