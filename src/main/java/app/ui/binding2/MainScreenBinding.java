/*
 * Holds the views of a main screen: a root container, bottom navigation, a floating action button,
 * a toolbar with title, subtitle and search field, and the text and recycler bindings of its list
 * area. One constructor fills every field, so the object is a fixed lookup from role to view for
 * as long as it lives.
 */
package app.ui.binding2;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dalrimex.appmanager.widgets.ToolbarEditText;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class MainScreenBinding {
    public final LinearLayout container;
    public final BottomNavigationView bottomNavigation;
    public final FloatingActionButton fab;
    public final SingleTextBinding footer;
    public final EmptyRecyclerBinding header;

    public final TextView titleView;
    public final TextView subtitleView;
    public final MaterialToolbar toolbar;

    public final ToolbarEditText searchField;

    /**
     * Several names change on the way in: root becomes container, main becomes footer,
     * emptyContainer becomes header and title becomes titleView. title and subtitleView are both
     * TextView, so a swapped call compiles but puts text in the wrong place.
     */
    public MainScreenBinding(LinearLayout root, BottomNavigationView bottomNavigation, AppBarLayout appBarLayout,
                           LinearLayout viewTitles, FloatingActionButton fab, MaterialCardView titleCard,
                           FrameLayout frameMain, CoordinatorLayout coordinatorMain, SingleTextBinding main,
                           EmptyRecyclerBinding emptyContainer, LinearLayout list,
                           TextView title, TextView subtitleView, MaterialToolbar toolbar,
                           ToolbarEditText searchField) {
        this.container = root;
        this.bottomNavigation = bottomNavigation;
        this.fab = fab;
        this.footer = main;
        this.header = emptyContainer;
        this.titleView = title;
        this.subtitleView = subtitleView;
        this.toolbar = toolbar;
        this.searchField = searchField;

    }
}
