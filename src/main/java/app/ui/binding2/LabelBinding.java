/*
 * Pairs a linear layout, stored as container, with a text label.
 */
package app.ui.binding2;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class LabelBinding {
    public final LinearLayout container;
    public final TextView label;

    public LabelBinding(LinearLayout root, TextView label) {
        container = root;
        this.label = label;
    }
}
