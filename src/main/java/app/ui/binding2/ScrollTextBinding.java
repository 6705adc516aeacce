/*
 * Holds a nested scroll view, stored as scroll from root, and a text view.
 */
package app.ui.binding2;

import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

public final class ScrollTextBinding {
    public final NestedScrollView scroll;
    public final TextView textView;

    public ScrollTextBinding(NestedScrollView root, TextView textView) {
        this.scroll = root;
        this.textView = textView;
    }
}
