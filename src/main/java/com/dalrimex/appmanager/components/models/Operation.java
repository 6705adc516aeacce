/*
 * Lists the operations that can be run on an application or component, each carrying the string
 * resource of its label, which getLabel turns into text for a given context.
 */
package com.dalrimex.appmanager.components.models;

import android.content.Context;

import androidx.annotation.StringRes;

import com.dalrimex.appmanager.root_20201007.R;

import app.core.resources.ResourceUtils;

/**
 Operation run on an application or component; the code switches on the ordinal, so the order stays
 */
public enum Operation{
    ClearData(R.string.clear_data),
    Disable(R.string.disable),
    Enable(R.string.enable),
    Uninstall(R.string.uninstall);

    @StringRes public final int label;

    Operation(@StringRes final int label){
        this.label = label;
    }

    public String getLabel(final Context context){
        return ResourceUtils.getString(context, label);
    }
}
