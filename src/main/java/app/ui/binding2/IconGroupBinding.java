/*
 * Holds a root layout and three icon-and-row pairs, numbered one, two and three, as final fields.
 */
package app.ui.binding2;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class IconGroupBinding {
    public final LinearLayout root;
    public final ImageView iconOne;
    public final LinearLayout rowOne;

    public final ImageView iconTwo;
    public final LinearLayout rowTwo;
    public final ImageView iconThree;
    public final LinearLayout rowThree;

    /**
     * A caller passes all three icons, then all three rows, then three labels, each in order one,
     * two, three; the constructor pairs icons and rows back up by number.
     */
    public IconGroupBinding(LinearLayout root, ImageView iconOne, ImageView iconTwo,
                            ImageView iconThree, LinearLayout rowOne, LinearLayout rowTwo,
                            LinearLayout rowThree, TextView labelOne, TextView labelTwo, TextView labelThree) {
        this.root = root;
        this.iconOne = iconOne;
        this.rowOne = rowOne;

        this.iconTwo = iconTwo;
        this.rowTwo = rowTwo;

        this.iconThree = iconThree;
        this.rowThree = rowThree;
    }
}
