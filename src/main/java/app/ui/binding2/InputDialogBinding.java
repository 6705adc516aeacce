/*
 * Holds an input dialog's root container, its cancel and OK buttons, a button bar, and the text
 * input field with its enclosing input layout, each as a final reference.
 */
package app.ui.binding2;

import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.ButtonBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.binding.DualLayoutBinding;

public final class InputDialogBinding {
    public final LinearLayout container;
    public final Button cancelButton;
    public final Button okButton;
    public final LinearLayout buttonBar;
    public final TextInputEditText input;
    public final TextInputLayout inputLayout;

    /**
     * cancelButton comes before okButton, and since both are Button a swapped call compiles but
     * binds the wrong actions; buttonBar takes the LinearLayout argument, not the ButtonBarLayout
     * one.
     */
    public InputDialogBinding(LinearLayout root, DualLayoutBinding layout, ButtonBarLayout buttonBarLayout,
                                Button cancelButton, Button okButton, CoordinatorLayout center,
                                LinearLayout buttonBar, TextInputEditText input, TextInputLayout inputLayout) {
        this.container = root;
        this.cancelButton = cancelButton;
        this.okButton = okButton;
        this.buttonBar = buttonBar;
        this.input = input;
        this.inputLayout = inputLayout;
    }
}
