/*
 * Holds a row layout with start and end icons and three text views, all set once.
 */
package app.ui.binding2;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ImageTextRowBinding {
    public final LinearLayout row;
    public final ImageView iconStart;
    public final ImageView iconEnd;
    public final TextView label;
    public final TextView subtitle;
    public final TextView value;

    /**
     * iconStart and iconEnd share a type, as do label, subtitle and value, so only argument
     * position decides which view lands in each field; root is stored as row.
     */
    public ImageTextRowBinding(LinearLayout root, ImageView iconStart,
                                 ImageView iconEnd, TextView label, TextView subtitle, TextView value) {
        this.row = root;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.label = label;
        this.subtitle = subtitle;
        this.value = value;
    }
}
