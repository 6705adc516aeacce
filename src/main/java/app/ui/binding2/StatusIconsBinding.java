/*
 * Holds a component entry's status icons view, two image views, and title and subtitle text, each
 * fixed at construction.
 */
package app.ui.binding2;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrimex.appmanager.widgets.ComponentEntryStatusIconsView;

public final class StatusIconsBinding {
    public final ComponentEntryStatusIconsView statusIcons;
    public final ImageView iconFirst;
    public final ImageView iconSecond;
    public final TextView titleView;
    public final TextView subtitleView;

    /**
     * iconFirst and iconSecond are both ImageView, and titleView and subtitleView are both
     * TextView, so argument position alone decides which field each view fills.
     */
    public StatusIconsBinding(LinearLayout root, ComponentEntryStatusIconsView statusIcons,
                                ImageView iconFirst, ImageView iconSecond, TextView titleView,
                                TextView subtitleView) {
        this.statusIcons = statusIcons;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
