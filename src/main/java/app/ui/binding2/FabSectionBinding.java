/*
 * Holds a section's root container, floating action button, toolbar sub-binding and the recycler
 * and text bindings of its list area as final fields.
 */
package app.ui.binding2;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.binding.DualLayoutBinding;
import app.ui.binding.ToolbarBinding;

public final class FabSectionBinding {
    public final FloatingActionButton fab;
    public final LinearLayout container;
    public final SingleTextBinding footer;
    public final EmptyRecyclerBinding header;


    public final ToolbarBinding content;

    /**
     * Field names follow roles rather than argument names: mFilterContainer becomes footer, list
     * becomes header, mCoordinator becomes content and root becomes container.
     */
    public FabSectionBinding(LinearLayout root, DualLayoutBinding mainContainer, FloatingActionButton fab,
                                    FrameLayout filterContainer, CoordinatorLayout listContainer,
                                    SingleTextBinding mFilterContainer, EmptyRecyclerBinding list,
                                    LinearLayout viewListDecorationPreference, ToolbarBinding mCoordinator) {
        this.container = root;
        this.fab = fab;
        this.footer = mFilterContainer;
        this.header = list;

        this.content = mCoordinator;
    }
}
