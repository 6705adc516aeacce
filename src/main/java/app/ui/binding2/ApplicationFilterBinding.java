/*
 * Holds the views of the application filter screen for direct access. It stores exactly the
 * references a caller passes in and never looks anything up itself. Every field is final, so a new
 * layout needs a new binding.
 */
package app.ui.binding2;

import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 The views of the application filter screen: the name, the icon, state and type choices, the auto-start and
 favourite switches and the negative, neutral and positive buttons
 */
public final class ApplicationFilterBinding {
    public final LinearLayout root;
    public final EditText editName;
    public final Button buttonIcon;
    public final Button buttonState;
    public final Button buttonType;
    public final CompoundButton switchAutoStart;
    public final CompoundButton switchFavorite;
    public final Button buttonNegative;
    public final Button buttonNeutral;
    public final Button buttonPositive;

    /**
     * Each argument is stored as given, with no null check. Order matters, because several
     * parameters share the Button type and a swapped pair still compiles.
     */
    public ApplicationFilterBinding(LinearLayout root, EditText editName, Button buttonIcon, Button buttonState,
                                    Button buttonType, CompoundButton switchAutoStart, CompoundButton switchFavorite,
                                    Button buttonNegative, Button buttonNeutral, Button buttonPositive) {
        this.root = root;
        this.editName = editName;
        this.buttonIcon = buttonIcon;
        this.buttonState = buttonState;
        this.buttonType = buttonType;
        this.switchAutoStart = switchAutoStart;
        this.switchFavorite = switchFavorite;
        this.buttonNegative = buttonNegative;
        this.buttonNeutral = buttonNeutral;
        this.buttonPositive = buttonPositive;
    }
}
