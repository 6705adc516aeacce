/*
 * Wraps one empty-aware recycler view; the field is set from the recyclerView argument, not from
 * rootView.
 */
package app.ui.binding2;

import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;

public final class EmptyRecyclerBinding {
    public final EmptyRecyclerView recyclerView;

    public EmptyRecyclerBinding(EmptyRecyclerView rootView, EmptyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
