/*
 * A Material TextInputEditText with the same focus handling as ClearFocusEditText: focus is
 * cleared after an editor action and when the back key is released.
 */
package com.dalrimex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.google.android.material.textfield.TextInputEditText;

/**
 A text field that gives up its focus when the keyboard's action key or the back key closes the input
 */
public class ClearFocusTextInputEditText
extends TextInputEditText{

    public ClearFocusTextInputEditText(final Context context, final AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void onEditorAction(final int actionCode){
        // super runs first, so the action is handled before focus is dropped.
        super.onEditorAction(actionCode);
        clearFocus();
    }

    @Override
    public boolean onKeyPreIme(final int keyCode, final KeyEvent event){
        // This runs before the keyboard handles the key; clearing only on ACTION_UP acts once per
        // press, and returning super's result leaves the keyboard's own closing unchanged.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
