/*
 * View binding built from two linear layouts that keeps no references to them.
 */
package app.ui.binding;

import android.widget.LinearLayout;

public final class DualLayoutBinding {
    public DualLayoutBinding(LinearLayout layoutOv, LinearLayout layoutLs) {
    }
}
