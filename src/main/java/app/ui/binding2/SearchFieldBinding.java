/*
 * Holds a focus-clearing text input and an input layout.
 */
package app.ui.binding2;

import com.dalrimex.widgets.ClearFocusTextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SearchFieldBinding {
    public final ClearFocusTextInputEditText input;
    public final TextInputLayout inputLayout;

    /**
     * inputLayout is taken from the third argument, not from root.
     */
    public SearchFieldBinding(TextInputLayout root, ClearFocusTextInputEditText input,
                                TextInputLayout inputLayout) {
        this.input = input;
        this.inputLayout = inputLayout;
    }
}
