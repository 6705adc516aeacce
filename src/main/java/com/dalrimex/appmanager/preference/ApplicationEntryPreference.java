/*
 * Builds a preference row either from an installed application's entry or from a bare package
 * name. Each time the row is bound, it attaches a click listener to the row's widget frame.
 */
package com.dalrimex.appmanager.preference;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import app.components.entries.ApplicationEntry;
import app.preference.ApplicationEntryClickListener;
import app.preference.OnPreferenceWidgetClickListener;

/**
 An application shown as a preference: its label, package name and icon, or the bare package name when it is not
 installed; a click on its widget goes to {@link #onPreferenceWidgetClickListener}
 */
public final class ApplicationEntryPreference
extends Preference{

    public OnPreferenceWidgetClickListener onPreferenceWidgetClickListener;

    public ApplicationEntryPreference(final Context context, final ApplicationEntry entry){
        super(context);
        setTitle(entry.getLabel());
        setSummary(entry.info.packageName);
        // The icon is loaded from the package manager once, when the preference is built, not at
        // bind time.
        setIcon(entry.getIcon(context.getPackageManager()));
    }

    public ApplicationEntryPreference(final Context context, final String packageName){
        super(context);
        // No summary or icon is set, so the row shows only the name.
        setTitle(packageName);
    }

    @Override
    public void onBindViewHolder(@NonNull final PreferenceViewHolder holder){
        super.onBindViewHolder(holder);
        final View widget = holder.findViewById(android.R.id.widget_frame);
        // findViewById gives null when the layout has no widget frame, and then no widget click is
        // wired. A fresh listener is set on every bind, since row views are reused.
        if(widget != null){
            widget.setOnClickListener(new ApplicationEntryClickListener(this));
        }
    }
}
