package com.dalrimex.tabs;

import android.content.Context;
import android.util.AttributeSet;

/**
 The tabs of the application's pagers, as material's TabLayout draws them
 */
public class TabLayout
extends com.google.android.material.tabs.TabLayout{

    public TabLayout(final Context context, final AttributeSet attrs){
        super(context, attrs);
    }
}
