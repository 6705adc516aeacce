/*
 * Holds two linear layouts, root as top and widgetInfo as bottom, plus a nested action row
 * binding.
 */
package app.ui.binding2;

import android.widget.LinearLayout;

public final class NestedRowBinding {
    public final LinearLayout top;
    public final LinearLayout bottom;
    public final ActionRowBinding actionRow;

    public NestedRowBinding(LinearLayout root, LinearLayout widgetInfo, ActionRowBinding actionRow) {
        top = root;
        bottom = widgetInfo;
        this.actionRow = actionRow;
    }
}
