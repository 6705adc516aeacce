/*
 * Wraps one text view; the field holds textView, not placeholderView.
 */
package app.ui.binding2;

import android.widget.TextView;

public final class SingleTextBinding {
    public final TextView textView;

    public SingleTextBinding(TextView placeholderView, TextView textView) {
        this.textView = textView;
    }
}
