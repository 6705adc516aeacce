/*
 * Gathers the floating action button, the coordinator, the root container and three nested
 * bindings of a list screen into final fields assigned in one constructor call.
 */
package app.ui.binding2;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.binding.DualLayoutBinding;
import app.ui.binding.ToolbarBinding;

public final class FabLayoutBinding {
    public final FloatingActionButton fab;
    public final CoordinatorLayout coordinator;
    public final LinearLayout container;
    public final SingleTextBinding bottomSheet;
    public final EmptyRecyclerBinding emptyContainer;
    public final ToolbarBinding content;


    /**
     * The root argument, not the later container argument, is stored as container; bottomSheet
     * holds the text binding and emptyContainer the recycler binding.
     */
    public FabLayoutBinding(LinearLayout root, DualLayoutBinding layout, FloatingActionButton fab,
                            FrameLayout defaultView, CoordinatorLayout coordinator, SingleTextBinding bottomSheet,
                            EmptyRecyclerBinding emptyContainer, LinearLayout container, ToolbarBinding content) {
        this.container = root;
        this.fab = fab;
        this.coordinator = coordinator;
        this.bottomSheet = bottomSheet;
        this.emptyContainer = emptyContainer;
        this.content = content;
    }
}
