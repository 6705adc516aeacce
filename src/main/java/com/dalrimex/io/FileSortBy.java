/*
 * Lists the properties a file list can be sorted by, each with the string resource that labels it;
 * getDisplayName resolves that label for a context.
 */
package com.dalrimex.io;

import android.content.Context;

import androidx.annotation.StringRes;

import com.dalrimex.appmanager.root_20201007.R;

import app.core.resources.ResourceUtils;

/**
 The file property a folder's files are sorted by; the sort dialog switches on the ordinal, so the
 order stays
 */
public enum FileSortBy{
    Name(R.string.sort_name),
    LastModified(R.string.sort_last_modified),
    Size(R.string.sort_size);

    @StringRes public final int label;

    FileSortBy(@StringRes final int label){
        this.label = label;
    }

    public CharSequence getDisplayName(final Context context){
        return ResourceUtils.getString(context, label);
    }
}
