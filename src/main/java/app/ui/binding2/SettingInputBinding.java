/*
 * Holds a setting row's root container, a switch, a text input field and a hint text view.
 */
package app.ui.binding2;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SettingInputBinding {
    public final LinearLayout container;
    public final SwitchCompat toggle;
    public final TextInputEditText inputField;

    public final TextView hintView;

    /**
     * Arguments fill container, toggle, inputField and hintView in order, with fieldLayout sitting
     * between inputField and hintView in the list.
     */
    public SettingInputBinding(LinearLayout root, SwitchCompat toggle,
                            TextInputEditText inputField, TextInputLayout fieldLayout, TextView hintView) {
        this.container = root;
        this.toggle = toggle;
        this.inputField = inputField;

        this.hintView = hintView;
    }
}
