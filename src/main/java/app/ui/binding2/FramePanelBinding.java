/*
 * Holds a frame root with a recycler binding as header and a text binding as footer, all set once;
 * frame is taken from root, not from the second frame argument.
 */
package app.ui.binding2;

import android.widget.FrameLayout;

public final class FramePanelBinding {
    public final FrameLayout frame;
    public final EmptyRecyclerBinding header;
    public final SingleTextBinding footer;

    public FramePanelBinding(FrameLayout root, FrameLayout frame, EmptyRecyclerBinding header,
                              SingleTextBinding footer) {
        this.frame = root;
        this.header = header;
        this.footer = footer;
    }
}
