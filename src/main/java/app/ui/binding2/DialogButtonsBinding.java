/*
 * Holds a dialog's container, its positive and negative buttons and three text views as references
 * fixed at construction.
 */
package app.ui.binding2;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

public final class DialogButtonsBinding {
    public final LinearLayout container;
    public final MaterialButton positiveButton;
    public final MaterialButton negativeButton;
    public final TextView titleView;

    public final TextView messageView;
    public final TextView hintView;

    /**
     * The root argument is stored as container; positiveButton and negativeButton are both
     * MaterialButton, so their order in a call decides which button is which.
     */
    public DialogButtonsBinding(LinearLayout root, MaterialButton positiveButton,
                                MaterialButton negativeButton, TextView titleView,
                                TextView messageView, TextView hintView) {
        this.container = root;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.titleView = titleView;

        this.messageView = messageView;
        this.hintView = hintView;

    }
}
