/*
 * Groups a text input field's views: the root LinearLayout, the TextInputEditText and its wrapping
 * TextInputLayout, all fixed at construction.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class InputFieldBinding {
    public final LinearLayout rootView;
    public final TextInputEditText textInput;
    public final TextInputLayout textInputLayout;

    public InputFieldBinding(LinearLayout rootView, TextInputEditText textInput, TextInputLayout textInputLayout) {
        this.rootView = rootView;
        this.textInput = textInput;
        this.textInputLayout = textInputLayout;
    }
}
