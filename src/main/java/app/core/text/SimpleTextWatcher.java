/*
 * Supplies empty bodies for all three TextWatcher callbacks. The class is abstract, so it is only
 * used through a subclass, which may override any of them.
 */
package app.core.text;

import android.text.Editable;
import android.text.TextWatcher;

/**
 A {@link TextWatcher} whose methods do nothing, so that
 subclasses override only the ones they need
 */
public abstract class SimpleTextWatcher
implements TextWatcher{

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after){
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count){
    }

    @Override
    public void afterTextChanged(final Editable s){
    }
}
