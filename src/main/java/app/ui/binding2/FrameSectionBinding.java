/*
 * Holds a frame root plus the text binding of its list area, stored as footer, and the recycler
 * binding, stored as header.
 */
package app.ui.binding2;

import android.widget.FrameLayout;

public final class FrameSectionBinding {
    public final FrameLayout frame;
    public final SingleTextBinding footer;
    public final EmptyRecyclerBinding header;

    /**
     * frame is taken from root rather than from filterContainer.
     */
    public FrameSectionBinding(FrameLayout root, FrameLayout filterContainer, SingleTextBinding mFilterContainer,
                                    EmptyRecyclerBinding emptyContainer) {
        this.frame = root;
        this.footer = mFilterContainer;
        this.header = emptyContainer;
    }
}
