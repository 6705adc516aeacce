/*
 * Holds the root, bottom navigation bar, floating action button and two nested bindings of a
 * screen that pairs a bottom bar with a list area.
 */
package app.ui.binding2;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabNavBinding {
    public final ConstraintLayout root;
    public final EmptyRecyclerBinding header;
    public final SingleTextBinding footer;
    public final FloatingActionButton fab;
    public final BottomNavigationView bottomNavigation;

    /**
     * noEntries is stored as footer and scrollView as header, so the single-text binding is
     * reached through footer and the recycler binding through header.
     */
    public FabNavBinding(ConstraintLayout root, BottomNavigationView bottomNavigation,
                                LinearLayout localeList, FloatingActionButton fab, FrameLayout localeContainer,
                                CoordinatorLayout mainContainer, SingleTextBinding noEntries,
                                EmptyRecyclerBinding scrollView, ConstraintLayout container) {
        this.root = root;
        this.bottomNavigation = bottomNavigation;
        this.fab = fab;
        this.footer = noEntries;
        this.header = scrollView;
    }
}
