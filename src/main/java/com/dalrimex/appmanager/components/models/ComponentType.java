/*
 * Maps each kind of entry to a string resource for its label and to two drawable resources for its
 * icon. getIcon picks the drawable by the entry's enabled state, and getLabel resolves the string
 * through ResourceUtils with a context.
 */
package com.dalrimex.appmanager.components.models;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.dalrimex.appmanager.root_20201007.R;

import app.core.resources.ResourceUtils;

/**
 Kind of an entry, with its label and its enabled and disabled icons
 */
public enum ComponentType{
    /**
     * Each constant passes its label, enabled icon and disabled icon in that order, matching the
     * constructor.
     */
    Activity(R.string.type_activity, R.drawable.ic_activity_enabled, R.drawable.ic_activity_disabled),
    Application(R.string.type_application, R.drawable.ic_application_enabled, R.drawable.ic_application_disabled),
    Provider(R.string.type_provider, R.drawable.ic_provider_enabled, R.drawable.ic_provider_disabled),
    Receiver(R.string.type_receiver, R.drawable.ic_receiver_enabled, R.drawable.ic_receiver_disabled),
    Service(R.string.type_service, R.drawable.ic_service_enabled, R.drawable.ic_service_disabled);

    @StringRes public final int label;
    @DrawableRes public final int enabledIcon;
    @DrawableRes public final int disabledIcon;

    ComponentType(@StringRes final int label, @DrawableRes final int enabledIcon, @DrawableRes final int disabledIcon){
        this.label = label;
        this.enabledIcon = enabledIcon;
        this.disabledIcon = disabledIcon;
    }

    /**
     * Returns a resource id, not a drawable; for example, Service with enabled false gives
     * R.drawable.ic_service_disabled.
     */
    @DrawableRes public int getIcon(final boolean enabled){
        return enabled ? enabledIcon : disabledIcon;
    }

    public String getLabel(final Context context){
        return ResourceUtils.getString(context, label);
    }
}
