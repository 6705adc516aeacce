/*
 * Identifies which dialog button was clicked, or that none was.
 */
package com.dalrimex.view;

/**
 The button of a dialog that was clicked. The dialogs switch on the
 ordinals 1 to 3, so {@link #NONE} holds ordinal 0
 */
public enum Button{
    NONE,
    POSITIVE,
    NEGATIVE,
    NEUTRAL
}
