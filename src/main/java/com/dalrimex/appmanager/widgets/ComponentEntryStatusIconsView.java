package com.dalrimex.appmanager.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrimex.appmanager.root_20201007.R;
import com.google.android.flexbox.FlexboxLayout;

import app.core.main.ui.binding.ComponentStatusIconsBinding;
import app.components.entries.ActivityEntry;
import app.components.entries.ApplicationEntry;
import app.components.entries.ComponentEntry;
import app.components.entries.ReceiverComponent;

/**
 * View that displays a list of status icons that indicate the
 * {@link ComponentEntry}'s status.
 *
 * @see R.layout#view_component_entry_status_icons
 */
public class ComponentEntryStatusIconsView extends FrameLayout
{
    /**
     * View binding for this view.
     */
    public final ComponentStatusIconsBinding views;

    /**
     * Constructor
     *
     * @param context Context object.
     * @param attrs   AttributeSet object.
     */
    public ComponentEntryStatusIconsView(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);

        // Inflate container view and views
        final View root = LayoutInflater.from(context).inflate(R.layout.view_component_entry_status_icons, this, false);
        // Inflated without attaching and added by hand, so the root gets layout params from this
        // FrameLayout; updateIconsWidth relies on those params being non-null.
        addView(root);

        // Find Views
        final FlexboxLayout rootView = (FlexboxLayout) root;
        // Each required child is checked here, and a missing ID fails at construction with its
        // resource name instead of as a null later on.
        final ImageView activityDisabled = root.findViewById(R.id.image_view_activity_disabled);
        if (activityDisabled == null)
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.image_view_activity_disabled)));
        final ImageView applicationDisabled = root.findViewById(R.id.image_view_application_disabled);
        if (applicationDisabled == null)
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.image_view_application_disabled)));
        final ImageView autostart = root.findViewById(R.id.image_view_autostart);
        if (autostart == null)
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.image_view_autostart)));
        final ImageView favorite = root.findViewById(R.id.image_view_favorite);
        if (favorite == null)
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.image_view_favorite)));
        final ImageView launcherActivity = root.findViewById(R.id.image_view_launcher_activity);
        if (launcherActivity == null)
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.image_view_launcher_activity)));
        final ImageView providerDisabled = root.findViewById(R.id.image_view_provider_disabled);
        if (providerDisabled == null)
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.image_view_provider_disabled)));
        final ImageView receiverDisabled = root.findViewById(R.id.image_view_receiver_disabled);
        if (receiverDisabled == null)
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.image_view_receiver_disabled)));
        final ImageView serviceDisabled = root.findViewById(R.id.image_view_service_disabled);
        if (serviceDisabled == null)
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.image_view_service_disabled)));

        // Build view binding class
        views = new ComponentStatusIconsBinding(rootView, rootView, activityDisabled, applicationDisabled, autostart, favorite, launcherActivity, providerDisabled, receiverDisabled, serviceDisabled);

        // Load width dimensions that change depending on how many are shown
        oneColumnWidth = (int) context.getResources().getDimension(R.dimen.component_entry_status_icons_one_column_width);
        // getDimension returns pixels as a float; the int cast truncates any fraction.
        twoColumnsWidth = (int) context.getResources().getDimension(R.dimen.component_entry_status_icons_two_columns_width);
        threeColumnsWidth = (int) context.getResources().getDimension(R.dimen.component_entry_status_icons_three_columns_width);
        fourColumnsWidth = (int) context.getResources().getDimension(R.dimen.component_entry_status_icons_four_columns_width);

        // Update icons width
        updateIconsWidth();
    }

    /**
     * The width of this layout if only one icon is shown.
     */
    public final int oneColumnWidth;

    /**
     * The width of this layout if there are two columns.
     */
    public final int twoColumnsWidth;

    /**
     * The width of this layout if there are three columns.
     */
    public final int threeColumnsWidth;

    /**
     * The width of this layout if there are four columns.
     */
    public final int fourColumnsWidth;

    /**
     * Displays the correct width based on how many icons are shown.
     *
     * @see R.layout#view_component_entry_status_icons
     */
    public final void updateIconsWidth()
    {
        // Counts the visible icons out of eight.
        int visibleCount = 0;

        // Find out how many icons are visible
        visibleCount += views.activityDisabled.getVisibility() == View.VISIBLE ? 1 : 0;
        visibleCount += views.applicationDisabled.getVisibility() == View.VISIBLE ? 1 : 0;
        visibleCount += views.autostart.getVisibility() == View.VISIBLE ? 1 : 0;
        visibleCount += views.favorite.getVisibility() == View.VISIBLE ? 1 : 0;
        visibleCount += views.launcherActivity.getVisibility() == View.VISIBLE ? 1 : 0;
        visibleCount += views.providerDisabled.getVisibility() == View.VISIBLE ? 1 : 0;
        visibleCount += views.receiverDisabled.getVisibility() == View.VISIBLE ? 1 : 0;
        visibleCount += views.serviceDisabled.getVisibility() == View.VISIBLE ? 1 : 0;

        // Find correct width based on how many icons are visible
        int width = 0;
        // Columns grow with the count: 1 uses one column, 2 to 4 use two, 5 to 6 use three, and 7
        // to 8 use four. For example, 5 visible icons give threeColumnsWidth. A count of 0 leaves
        // width at 0, which hides the container.
        if (visibleCount > 0)
            width = visibleCount == 1 ? oneColumnWidth : visibleCount <= 4 ? twoColumnsWidth : visibleCount <= 6 ? threeColumnsWidth : fourColumnsWidth;

        // If at least one icon is visible, change width of view and show it, otherwise hide it
        if (width > 0)
        {
            // The width is written into the existing layout params. These are non-null because the
            // root was added to this view in the constructor.
            views.layout.getLayoutParams().width = width;
            views.layout.setVisibility(View.VISIBLE);
        }
        else
            views.layout.setVisibility(View.GONE);
    }

    /**
     * Hides all status icons.
     */
    public void hideAllIcons()
    {
        // The container is hidden too, so it stays gone until updateIconsWidth recounts and sets
        // it visible again.
        views.layout.setVisibility(View.GONE);
        views.activityDisabled.setVisibility(View.GONE);
        views.applicationDisabled.setVisibility(View.GONE);
        views.autostart.setVisibility(View.GONE);
        views.favorite.setVisibility(View.GONE);
        views.launcherActivity.setVisibility(View.GONE);
        views.providerDisabled.setVisibility(View.GONE);
        views.receiverDisabled.setVisibility(View.GONE);
        views.serviceDisabled.setVisibility(View.GONE);
    }

    /**
     * Updates the status icons.
     *
     * @param aComponentEntry Object to update by.
     * @param aCompactMode    Whether compact mode is enabled or not.
     */
    public void updateStatusIcons(ComponentEntry<?> aComponentEntry, boolean aCompactMode)
    {
        // Hide all icons
        hideAllIcons();

        // Make changes based on the component entry's type
        switch (aComponentEntry.getType())
        {
            // Types not listed here leave every icon hidden, so updateIconsWidth hides the whole
            // container. Several cases below only ever set icons to VISIBLE, so they depend on
            // hideAllIcons having cleared the icons from the previous call.
            case Application:
            {
                // Each cast assumes getType matches the entry's subclass. A mismatch throws
                // ClassCastException.
                final ApplicationEntry applicationEntry = (ApplicationEntry) aComponentEntry;

                // If application is disabled, show icon
                views.applicationDisabled.setVisibility(!applicationEntry.isEnabled() ? View.VISIBLE : View.GONE);

                // If it has boot complete receivers, show icon
                views.autostart.setVisibility(applicationEntry.hasBootReceivers ? View.VISIBLE : View.GONE);

                // If the application is user installed, show icon
                views.favorite.setVisibility(applicationEntry.isFavorite ? View.VISIBLE : View.GONE);

                // In compact mode only the disabled, autostart and favorite icons can show. With
                // at most 3 icons, the width never goes past twoColumnsWidth.
                if (!aCompactMode)
                {
                    // If it has disabled components, show icon
                    views.activityDisabled.setVisibility(applicationEntry.hasDisabledComponents() ? View.VISIBLE : View.GONE);

                    // If it has at least one disabled provider, show icon
                    boolean disabledProvider = false;
                    // Each scan stops at the first disabled component found. An empty list leaves
                    // the icon hidden.
                    for (int i = 0, count = applicationEntry.providers.size(); i < count && !disabledProvider; i++)
                        if (!applicationEntry.providers.get(i).isEnabled())
                            disabledProvider = true;
                    views.providerDisabled.setVisibility(disabledProvider ? View.VISIBLE : View.GONE);

                    // If it has at least one disabled receiver, show icon
                    boolean disabledReceiver = false;
                    for (int i = 0, count = applicationEntry.receivers.size(); i < count && !disabledReceiver; i++)
                        if (!applicationEntry.receivers.get(i).isEnabled())
                            disabledReceiver = true;
                    views.receiverDisabled.setVisibility(disabledReceiver ? View.VISIBLE : View.GONE);

                    // If it has at least one disabled service, show icon
                    boolean disabledService = false;
                    for (int i = 0, count = applicationEntry.services.size(); i < count && !disabledService; i++)
                        if (!applicationEntry.services.get(i).isEnabled())
                            disabledService = true;
                    views.serviceDisabled.setVisibility(disabledService ? View.VISIBLE : View.GONE);
                }
                break;
            }

            case Activity:
            {
                final ActivityEntry activityEntry = (ActivityEntry) aComponentEntry;

                // If the activity is disabled, show icon
                if (!activityEntry.isEnabled())
                    views.activityDisabled.setVisibility(View.VISIBLE);

                // If the activity is a launcher activity, show icon
                if (activityEntry.isLauncher)
                    views.launcherActivity.setVisibility(View.VISIBLE);
                break;
            }

            case Provider:
            {
                // If the provider is disabled, show icon
                if (!aComponentEntry.isEnabled())
                    views.providerDisabled.setVisibility(View.VISIBLE);
                break;
            }

            case Receiver:
            {
                // For receivers, the autostart icon marks an exported receiver rather than boot
                // receivers.
                final ReceiverComponent receiverEntry = (ReceiverComponent) aComponentEntry;

                // If the receiver is disabled or is exported, show icons
                if (receiverEntry.exported || !receiverEntry.isEnabled())
                {
                    // If the receiver is exported, show icon
                    views.autostart.setVisibility(receiverEntry.exported ? View.VISIBLE : View.GONE);

                    // If the receiver is disabled, show icon
                    views.receiverDisabled.setVisibility(receiverEntry.isEnabled() ? View.GONE : View.VISIBLE);
                }
                break;
            }

            case Service:
            {
                // If the service is disabled, show icon
                if (!aComponentEntry.isEnabled())
                    views.serviceDisabled.setVisibility(View.VISIBLE);
                break;
            }
        }

        // Update icons width needed for visible icons
        updateIconsWidth();
    }

    /**
     * Sets the component entry to display in this view.
     *
     * @param aComponentEntry Entry to show status for.
     */
    public void setComponentEntry(ComponentEntry<?> aComponentEntry)
    {
        // Always uses non-compact mode.
        updateStatusIcons(aComponentEntry, false);
    }
}
