/*
 * Click handler that sends a tap on the confirm button to the activity's onSubmitInput, the same
 * entry point the keyboard action uses.
 */
package app.core.base.ui.authentication;

import android.view.View;

import com.dalrimex.appmanager.ui.authentication.AuthenticationActivity;

/**
 Submits the password typed
 */
public final class ConfirmClickListener
implements View.OnClickListener{

    public final AuthenticationActivity activity;

    public ConfirmClickListener(final AuthenticationActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(final View view){
        activity.onSubmitInput();
    }
}
