/*
 * Names the two sort directions, each carrying the drawable of the arrow that shows it.
 */
package com.dalrimex.models;

import androidx.annotation.DrawableRes;

import com.dalrimex.appmanager.root_20201007.R;

/**
 The direction of a sort, shown by its arrow icon
 */
public enum SortDirection{
    Ascending(R.drawable.ic_arrow_upward),
    Descending(R.drawable.ic_arrow_downward);

    @DrawableRes public final int icon;

    SortDirection(@DrawableRes final int icon){
        this.icon = icon;
    }

    @DrawableRes
    public int getIconResId(){
        return icon;
    }
}
