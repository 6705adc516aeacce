/*
 * Choices for the enabled state an application must have, each labelled by a string resource.
 */
package com.dalrimex.appmanager.ui.application.filter.models;

import android.content.Context;

import androidx.annotation.StringRes;

import com.dalrimex.appmanager.root_20201007.R;

import app.components.entries.ApplicationEntry;
import app.core.resources.ResourceUtils;
import app.dialog.choice.Choice;

/**
 Whether the application must be enabled or disabled
 */
public enum ApplicationState implements Choice{
    All(R.string.filter_all),
    Enabled(R.string.filter_enabled),
    Disabled(R.string.filter_disabled);

    @StringRes public final int label;

    ApplicationState(@StringRes final int label){
        this.label = label;
    }

    @Override
    public CharSequence getLabel(final Context context){
        return ResourceUtils.getString(context, label);
    }

    public boolean isMatch(final ApplicationEntry entry){
        // For Enabled the left side is true and must equal isEnabled; for Disabled it is false, so
        // only a disabled entry passes.
        return this == All || (this == Enabled) == entry.isEnabled();
    }
}
