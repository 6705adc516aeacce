/*
 * Holds a list section's root container, its toolbar sub-binding, and the text and recycler
 * bindings of its list area, each fixed at construction.
 */
package app.ui.binding2;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ui.binding.DualLayoutBinding;
import app.ui.binding.ToolbarBinding;

public final class ListSectionBinding {
    public final LinearLayout container;
    public final SingleTextBinding footer;
    public final EmptyRecyclerBinding header;


    public final ToolbarBinding content;

    /**
     * Field names differ from argument names: mFilterContainer is stored as footer, list as header
     * and mCoordinator as content, while root becomes container.
     */
    public ListSectionBinding(LinearLayout root, DualLayoutBinding mainContainer, FrameLayout filterContainer,
                                        CoordinatorLayout listContainer, SingleTextBinding mFilterContainer,
                                        EmptyRecyclerBinding list, LinearLayout viewListDecorationPreference,
                                        ToolbarBinding mCoordinator) {
        this.container = root;
        this.footer = mFilterContainer;
        this.header = list;

        this.content = mCoordinator;
    }
}
