/*
 * Input filter that drops every white-space character from text being typed or pasted into a
 * password field.
 */
package app.core.base.ui.authentication;

import android.text.InputFilter;
import android.text.Spanned;

/**
 Keeps white space out of a password
 */
public final class PasswordInputFilter
implements InputFilter{

    /**
     * The filter holds no state, so one shared instance serves every field.
     */
    public static final PasswordInputFilter INSTANCE = new PasswordInputFilter();

    @Override
    public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend){
        final StringBuilder kept = new StringBuilder(end - start);
        for(int i = start; i < end; i++){
            if(!Character.isWhitespace(source.charAt(i))){
                kept.append(source.charAt(i));
            }
        }
        // Returning null tells Android to accept the source unchanged; otherwise the kept
        // characters replace it, so pasting "ab c" inserts "abc".
        return kept.length() == end - start ? null : kept;
    }
}
