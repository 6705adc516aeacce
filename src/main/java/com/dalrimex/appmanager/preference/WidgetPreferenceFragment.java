/*
 * Base class for the settings screen of one home-screen widget. Subclasses supply the widget's
 * settings object and build per-widget preference keys through getKey, which uses the id in the
 * fragment arguments. They also use the divider and dialog helpers while they build their screen.
 */
package com.dalrimex.appmanager.preference;

import android.appwidget.AppWidgetManager;

import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.dalrimex.appmanager.root_20201007.R;

import app.core.base.ActivityBase;
import app.preference.SettingsFragment;
import app.settings.WidgetSettings;

/**
 The settings of one widget, whose id the arguments hold under {@link AppWidgetManager#EXTRA_APPWIDGET_ID}
 */
public abstract class WidgetPreferenceFragment<T extends WidgetSettings>
extends SettingsFragment{

    public abstract T getWidgetSettings();

    /**
     The key of the setting of this widget, e.g. "title_5"
     */
    public String getKey(final String name){
        // requireArguments throws when the fragment has no arguments. When the id is missing,
        // INVALID_APPWIDGET_ID is used, so every such key ends in the same invalid id.
        return WidgetSettings.widgetKey(name, requireArguments().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
    }

    /**
     A line between the preferences of the screen
     */
    public Preference createDividerPreference(final PreferenceScreen screen){
        final Preference divider = new Preference(screen.getContext());
        divider.setLayoutResource(R.layout.preference_divider);
        divider.setSelectable(false);
        return divider;
    }

    /**
     * Works only when the host activity is an ActivityBase; any other activity fails the cast with
     * a ClassCastException.
     */
    public void showDialog(final DialogFragment dialog, final boolean cancelable){
        ((ActivityBase)requireActivity()).showDialog(dialog, cancelable);
    }
}
