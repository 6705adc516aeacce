/*
 * Hands a view click to the widget-click listener stored on one application entry preference,
 * passing that preference along.
 */
package app.preference;

import android.view.View;

import com.dalrimex.appmanager.preference.ApplicationEntryPreference;

/**
 * Forwards clicks to the {@link OnPreferenceWidgetClickListener} of an {@link ApplicationEntryPreference}.
 */
public final class ApplicationEntryClickListener implements View.OnClickListener
{
    public final ApplicationEntryPreference preference;

    public ApplicationEntryClickListener(ApplicationEntryPreference preference)
    {
        this.preference = preference;
    }

    @Override
    public final void onClick(View view)
    {
        // Read at click time; with no listener set, the click is dropped.
        if (preference.onPreferenceWidgetClickListener != null)
        {
            preference.onPreferenceWidgetClickListener.onPreferenceWidgetClick(preference);
        }
    }
}
