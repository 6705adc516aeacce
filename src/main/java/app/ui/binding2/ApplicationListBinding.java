/*
 * Holds the views of the application list for direct access. The caller finds every view and
 * passes it in, and this class keeps the references without any lookups. The list and its empty
 * text are grouped in two nested bindings, header as an EmptyRecyclerBinding and footer as a
 * SingleTextBinding, rather than stored as plain views.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dalrimex.appmanager.widgets.ToolbarEditText;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 The views of the application list: the search field, the filter button with its indicator, the count label,
 the list with its empty text, the bottom bar of bulk actions and the add-favorites button
 */
public final class ApplicationListBinding {
    public final CoordinatorLayout root;
    public final ToolbarEditText searchInput;
    public final ImageButton filterButton;
    public final View filterIndicator;
    public final TextView labelText;
    public final EmptyRecyclerBinding header;
    public final SingleTextBinding footer;
    public final BottomNavigationView bottomNavigation;
    public final FloatingActionButton fab;

    /**
     * Arguments are stored as given, with no null check. filterIndicator is a plain View, so any
     * view type can serve as the indicator.
     */
    public ApplicationListBinding(CoordinatorLayout root, ToolbarEditText searchInput, ImageButton filterButton,
                                  View filterIndicator, TextView labelText, EmptyRecyclerBinding header,
                                  SingleTextBinding footer, BottomNavigationView bottomNavigation,
                                  FloatingActionButton fab) {
        this.root = root;
        this.searchInput = searchInput;
        this.filterButton = filterButton;
        this.filterIndicator = filterIndicator;
        this.labelText = labelText;
        this.header = header;
        this.footer = footer;
        this.bottomNavigation = bottomNavigation;
        this.fab = fab;
    }
}
