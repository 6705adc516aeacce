/*
 * Holds the status-icon views of one component entry, so that code which shows an entry's state
 * can reach each icon directly. The constructor only stores the views it is given; nothing here
 * finds, shows or hides them.
 */
package app.core.main.ui.binding;

import android.widget.ImageView;

import com.google.android.flexbox.FlexboxLayout;

/**
 The views of {@code view_component_entry_status_icons}: the icons' container and one icon per status
 */
public final class ComponentStatusIconsBinding{
    public final FlexboxLayout layout;
    public final ImageView activityDisabled;
    public final ImageView applicationDisabled;
    public final ImageView autostart;
    public final ImageView favorite;
    public final ImageView launcherActivity;
    public final ImageView providerDisabled;
    public final ImageView receiverDisabled;
    public final ImageView serviceDisabled;

    /**
     * The arguments are assigned by position to the fields of the same name. Swapping two
     * ImageView arguments still compiles but binds the wrong icon, so callers must keep this
     * order.
     */
    public ComponentStatusIconsBinding(final FlexboxLayout root, final FlexboxLayout layout,
                                       final ImageView activityDisabled, final ImageView applicationDisabled,
                                       final ImageView autostart, final ImageView favorite,
                                       final ImageView launcherActivity, final ImageView providerDisabled,
                                       final ImageView receiverDisabled, final ImageView serviceDisabled){
        this.layout = layout;
        this.activityDisabled = activityDisabled;
        this.applicationDisabled = applicationDisabled;
        this.autostart = autostart;
        this.favorite = favorite;
        this.launcherActivity = launcherActivity;
        this.providerDisabled = providerDisabled;
        this.receiverDisabled = receiverDisabled;
        this.serviceDisabled = serviceDisabled;
    }
}
