/*
 * Theme enum whose stored value is its position, Day 0 and Night 1, so reordering the constants
 * changes stored themes.
 */
package com.dalrimex.appmanager.settings;

import app.enums.ValueEnum;

/**
 The application's theme, stored as its value: Day is night mode "no", Night is "yes"
 */
public enum Theme implements ValueEnum{
    Day,
    Night;

    @Override
    public int getValue(){
        return ordinal();
    }
}
