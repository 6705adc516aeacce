/*
 * Callback for clicks on a preference's widget: it receives the clicked Preference and returns a
 * boolean.
 */
package app.preference;

import androidx.preference.Preference;

/**
 Told when the widget of a preference (its button beside the title) is clicked
 */
public interface OnPreferenceWidgetClickListener{

    boolean onPreferenceWidgetClick(Preference preference);
}
