/*
 * Holds a coordinator root, an app bar sub-binding with tabs and a view pager.
 */
package app.ui.binding2;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.binding.AppBarTabsBinding;

public final class PagerContainerBinding {
    public final CoordinatorLayout root;
    public final AppBarTabsBinding content;
    public final ViewPager2 pager;

    /**
     * root fills the root field, not layout; the viewBottomBar argument is stored as content.
     */
    public PagerContainerBinding(CoordinatorLayout root, CoordinatorLayout layout,
                                 AppBarTabsBinding viewBottomBar, ViewPager2 pager) {
        this.root = root;
        this.content = viewBottomBar;
        this.pager = pager;
    }
}
