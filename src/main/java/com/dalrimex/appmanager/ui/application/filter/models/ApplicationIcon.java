/*
 * Choices for which component kind must have at least one disabled component, with All accepting
 * any application. Each constant carries a string resource that the Choice interface shows as its
 * label.
 */
package com.dalrimex.appmanager.ui.application.filter.models;

import android.content.Context;

import androidx.annotation.StringRes;

import com.dalrimex.appmanager.root_20201007.R;

import app.components.entries.ApplicationEntry;
import app.components.entries.ComponentEntry;
import app.core.resources.ResourceUtils;
import app.dialog.choice.Choice;

import java.util.List;

/**
 The status icon an application must show in the list: one of its component kinds has a disabled component
 */
public enum ApplicationIcon implements Choice{
    All(R.string.filter_all),
    ActivityDisabled(R.string.filter_activity_disabled),
    ProviderDisabled(R.string.filter_provider_disabled),
    ReceiverDisabled(R.string.filter_receiver_disabled),
    ServiceDisabled(R.string.filter_service_disabled);

    @StringRes public final int label;

    ApplicationIcon(@StringRes final int label){
        this.label = label;
    }

    @Override
    public CharSequence getLabel(final Context context){
        return ResourceUtils.getString(context, label);
    }

    /**
     * Picks the entry's component list for the kind. For example, ReceiverDisabled passes an entry
     * whose receivers hold one disabled receiver among five enabled ones, and All passes every
     * entry.
     */
    public boolean isMatch(final ApplicationEntry entry){
        switch(this){
            case ActivityDisabled: return hasDisabled(entry.activities);
            case ProviderDisabled: return hasDisabled(entry.providers);
            case ReceiverDisabled: return hasDisabled(entry.receivers);
            case ServiceDisabled: return hasDisabled(entry.services);
            default: return true;
        }
    }

    /**
     * Stops at the first disabled component. An empty list returns false, so an application with
     * no components of that kind never matches.
     */
    public static boolean hasDisabled(final List<? extends ComponentEntry<?>> components){
        for(final ComponentEntry<?> component : components){
            if(!component.isEnabled()){
                return true;
            }
        }
        return false;
    }
}
