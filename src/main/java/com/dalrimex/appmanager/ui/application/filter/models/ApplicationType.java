/*
 * Choices between user and system applications, each labelled by a string resource.
 */
package com.dalrimex.appmanager.ui.application.filter.models;

import android.content.Context;

import androidx.annotation.StringRes;

import com.dalrimex.appmanager.root_20201007.R;

import app.components.entries.ApplicationEntry;
import app.core.resources.ResourceUtils;
import app.dialog.choice.Choice;

/**
 Whether the application must be a user or a system application
 */
public enum ApplicationType implements Choice{
    All(R.string.filter_all),
    User(R.string.filter_user),
    System(R.string.filter_system);

    @StringRes public final int label;

    ApplicationType(@StringRes final int label){
        this.label = label;
    }

    @Override
    public CharSequence getLabel(final Context context){
        return ResourceUtils.getString(context, label);
    }

    public boolean isMatch(final ApplicationEntry entry){
        // System passes entries whose isSystemApp is true, and User passes those where it is
        // false, so every non-system entry counts as a user application.
        return this == All || (this == System) == entry.isSystemApp;
    }
}
