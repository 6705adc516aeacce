/*
 * Toggles the password field between masked and plain text each time the end icon is tapped.
 */
package app.core.base.ui.authentication;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.dalrimex.appmanager.ui.authentication.AuthenticationActivity;

/**
 Shows or hides the password typed
 */
public final class EndIconClickListener
implements View.OnClickListener{

    public final AuthenticationActivity activity;

    public EndIconClickListener(final AuthenticationActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(final View view){
        final EditText input = activity.binding.input;
        // Masked means a PasswordTransformationMethod is set; a null method shows the plain text.
        final boolean hidden = input.getTransformationMethod() instanceof PasswordTransformationMethod;
        input.setTransformationMethod(hidden ? null : PasswordTransformationMethod.getInstance());
        // Puts the cursor back at the end of the text, where typing continues.
        input.setSelection(input.length());
    }
}
