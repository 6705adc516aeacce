/*
 * Bundles a panel's root layout, its toolbar sub-binding and one material button as final fields
 * set once at construction.
 */
package app.ui.binding2;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;

import app.ui.binding.DualLayoutBinding;
import app.ui.binding.ToolbarBinding;

public final class ButtonPanelBinding {
    public final ConstraintLayout root;
    public final ToolbarBinding content;
    public final MaterialButton button;

    /**
     * Argument order is root, layout, button, three container views, then content; root, button
     * and content fill the fields of the same names.
     */
    public ButtonPanelBinding(ConstraintLayout root, DualLayoutBinding layout, MaterialButton button,
                                LinearLayout viewTag, CoordinatorLayout viewIgnoredInfo, ConstraintLayout packageInfo,
                                ToolbarBinding content) {
        this.root = root;
        this.button = button;
        this.content = content;
    }
}
