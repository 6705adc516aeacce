/*
 * A Material TabLayout subclass with no added behaviour; the attribute-set constructor is the one
 * used when it is inflated from XML.
 */
package com.dalrimex.tabs;

import android.content.Context;
import android.util.AttributeSet;

/**
 The tab strip of the pager screens, which TabLayoutMediator joins to their pager
 */
public class TabLayout
extends com.google.android.material.tabs.TabLayout{

    public TabLayout(final Context context, final AttributeSet attrs){
        super(context, attrs);
    }
}
