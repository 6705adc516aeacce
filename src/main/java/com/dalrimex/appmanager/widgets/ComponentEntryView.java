package com.dalrimex.appmanager.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalrimex.appmanager.components.models.ComponentType;
import com.dalrimex.appmanager.root_20201007.R;

import app.ui.binding2.StatusIconsBinding;
import app.components.entries.ApplicationEntry;
import app.components.entries.ComponentEntry;
import app.listeners.EntryClickForwarder;

/**
 * View that displays details for a {@link ComponentEntry}.
 *
 * @see R.layout#view_component_entry
 */
public class ComponentEntryView extends FrameLayout implements View.OnClickListener
{
    /**
     * View binding for this view.
     */
    public final StatusIconsBinding views;

    /**
     * Constructor
     *
     * @param context Context object.
     * @param attrs   AttributeSet object.
     */
    public ComponentEntryView(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0, 0);

        // Inflate container view and views
        final View root = LayoutInflater.from(context).inflate(R.layout.view_component_entry, this, false);
        addView(root);

        // Find Views
        final LinearLayout rootView = (LinearLayout) root;
        // This child is itself a ComponentEntryStatusIconsView, so inflating this layout also runs
        // its constructor and its required-view checks.
        final ComponentEntryStatusIconsView statusIconsView = root.findViewById(R.id.component_entry_status_icons_view);
        if (statusIconsView == null)
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.component_entry_status_icons_view)));
        final ImageView imageViewChecked = root.findViewById(R.id.image_view_checked);
        if (imageViewChecked == null)
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.image_view_checked)));
        final ImageView imageViewIcon = root.findViewById(R.id.image_view_icon);
        if (imageViewIcon == null)
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.image_view_icon)));
        final TextView descriptionView = root.findViewById(R.id.text_view_description);
        if (descriptionView == null)
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.text_view_description)));
        final TextView labelView = root.findViewById(R.id.text_view_label);
        if (labelView == null)
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.text_view_label)));

        // Build view binding class
        views = new StatusIconsBinding(rootView, statusIconsView, imageViewChecked, imageViewIcon, descriptionView, labelView);

        // Alpha 0 keeps the checked image in the layout but fully transparent.
        imageViewChecked.setAlpha(0f);

        // Clicks on the entry icon go through EntryClickForwarder, which is built with this view.
        views.iconSecond.setOnClickListener(new EntryClickForwarder(this));

        // Reset the views state to their default state
        resetViews();
    }

    /**
     * Resets all views back to their default state.
     */
    public void resetViews()
    {
        // Hide all status icons
        views.statusIcons.hideAllIcons();

        // Rotation is set back to 0 so no rotation from an earlier binding carries over.
        views.iconFirst.setRotationY(0f);
        // Default icon. bindComponentEntry replaces it only when the entry has an icon or is an
        // Application, so other entries without an icon keep this one.
        views.iconSecond.setImageResource(R.mipmap.ic_launcher_round);
        views.iconSecond.setRotationY(0f);

        views.titleView.setText("");
        views.subtitleView.setText("");
    }

    // Public Methods

    /**
     * Attaches this content to the specified data.
     *
     * @param aComponentEntry ComponentEntry to show.
     * @param aCompactMode    Whether compact mode is enabled or not.
     */
    public void bindComponentEntry(ComponentEntry<?> aComponentEntry, boolean aCompactMode)
    {
        // Reset the view
        resetViews();

        // Update status icons
        views.statusIcons.updateStatusIcons(aComponentEntry, aCompactMode);

        // Each content type will be bound a different way
        final ComponentType type = aComponentEntry.getType();
        switch (type)
        {
            case Application:
            {
                final ApplicationEntry applicationEntry = (ApplicationEntry) aComponentEntry;

                // Applications show getKey as the title. All other component types show info.name.
                views.titleView.setText(applicationEntry.getKey());
                views.subtitleView.setText(applicationEntry.label);

                // Change subtitle color based on application status
                final Context context = getContext();
                final int color;
                // Red wins over yellow. A platform-signed or protected app is red even if it has a
                // launcher activity. Otherwise it is yellow with a launcher activity and the
                // primary text color without one.
                if (applicationEntry.isSignedByPlatform() || applicationEntry.isProtected())
                    color = ContextCompat.getColor(context, R.color.text_red);
                else
                    color = applicationEntry.hasLauncherActivity() ? ContextCompat.getColor(context, R.color.text_yellow) : ContextCompat.getColor(context, R.color.primary_text_color);
                views.subtitleView.setTextColor(color);
                break;
            }

            case Activity:
            case Provider:
            case Receiver:
            case Service:
            {
                views.titleView.setText(aComponentEntry.info.name);
                views.subtitleView.setText(aComponentEntry.label);
                break;
            }
        }

        // Load the entry's icon, and if it's an Application and no icon found, load the launcher icon
        final Drawable icon = aComponentEntry.getIcon(getContext().getPackageManager());
        // A null icon falls back to ic_launcher only for applications. Other types keep the icon
        // set by resetViews.
        if (icon != null)
            views.iconSecond.setImageDrawable(icon);
        else if (ComponentType.Application.equals(type))
            views.iconSecond.setImageResource(R.mipmap.ic_launcher);
    }

    /**
     * Sets the component entry to display in this view.
     *
     * @param aComponentEntry Entry to show status for.
     */
    public void setComponentEntry(ComponentEntry<?> aComponentEntry)
    {
        // Always binds in non-compact mode.
        bindComponentEntry(aComponentEntry, false);
    }

    /**
     * Sets the {@link android.view.View.OnClickListener} for the view.
     *
     * @param aOnIconClickListener Delegate reference.
     */
    public void setOnIconClickListener(OnClickListener aOnIconClickListener)
    {
        this.onIconClickListener = aOnIconClickListener;
    }

    /**
     * Sets the selection state of the view.
     *
     * @param aIsSelected View.isSelected()
     */
    @Override
    public void setSelected(boolean aIsSelected)
    {
        super.setSelected(aIsSelected);
    }

    @Override
    public void onClick(View aView)
    {
    }

    /**
     * Delegate responsible for onClick events on icons.
     */
    public View.OnClickListener onIconClickListener;
}
