/*
 * Sends every keyboard editor action on the password field to the activity's onSubmitInput,
 * whatever the actionId or event.
 */
package app.core.base.ui.authentication;

import android.view.KeyEvent;
import android.widget.TextView;

import com.dalrimex.appmanager.ui.authentication.AuthenticationActivity;

/**
 Submits the password from the keyboard's action
 */
public final class EditorActionListener
implements TextView.OnEditorActionListener{

    public final AuthenticationActivity activity;

    public EditorActionListener(final AuthenticationActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event){
        activity.onSubmitInput();
        // Returning true marks the action as handled, so the keyboard's default behaviour for it
        // does not run.
        return true;
    }
}
