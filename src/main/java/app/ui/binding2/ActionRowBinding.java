/*
 * Holds fixed references to the views of an action row: an icon, several containers, title and
 * subtitle text and a bottom row. The constructor copies its arguments into final fields as given,
 * so a null argument becomes a null field.
 */
package app.ui.binding2;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ActionRowBinding {
    public final ImageView iconView;
    public final LinearLayout leftContainer;
    public final LinearLayout centerContainer;

    public final RelativeLayout actionContainer;
    public final LinearLayout footerContainer;
    public final TextView titleText;

    public final TextView subtitleText;
    public final LinearLayout bottomRow;

    /**
     * Arguments are matched by position, so swapping two of the same type, such as titleText and
     * subtitleText, compiles but binds the wrong views.
     */
    public ActionRowBinding(RelativeLayout root, ImageButton primaryAction, ImageButton secondaryAction,
                                ImageButton iconAction, ImageView iconView, LinearLayout leftContainer,
                                LinearLayout centerContainer, RelativeLayout actionContainer, LinearLayout footerContainer,
                                TextView titleText, TextView hintText, TextView subtitleText,
                                LinearLayout bottomRow) {
        this.iconView = iconView;
        this.leftContainer = leftContainer;
        this.centerContainer = centerContainer;
        this.actionContainer = actionContainer;
        this.footerContainer = footerContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bottomRow = bottomRow;
    }
}
