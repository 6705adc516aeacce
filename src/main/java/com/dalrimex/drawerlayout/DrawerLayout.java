/*
 * An AndroidX DrawerLayout subclass that adds no behaviour; its two constructors cover creation in
 * code and inflation from XML, which uses the attribute-set form.
 */
package com.dalrimex.drawerlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 The navigation drawer of NavDrawerBinding
 */
public class DrawerLayout
extends androidx.drawerlayout.widget.DrawerLayout{

    public DrawerLayout(final Context context){
        super(context);
    }

    public DrawerLayout(final Context context, final AttributeSet attrs){
        super(context, attrs);
    }
}
