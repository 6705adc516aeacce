/*
 * Holds the root, a version view, a coordinator, an app bar sub-binding with tabs and the view
 * pager of a paged main screen, each fixed at construction.
 */
package app.ui.binding2;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.dalrimex.appmanager.widgets.BottomContainerVersionView;

import app.ui.binding.AppBarTabsAltBinding;

public final class MainPagerBinding {
    public final BottomContainerVersionView versionView;
    public final ConstraintLayout root;
    public final AppBarTabsAltBinding content;
    public final ViewPager2 pager;
    public final CoordinatorLayout coordinator;

    /**
     * The first argument fills the root field; the later rootView argument has the same type but
     * is not the one stored.
     */
    public MainPagerBinding(ConstraintLayout root, BottomContainerVersionView versionView, CoordinatorLayout coordinator,
                            ConstraintLayout rootView, AppBarTabsAltBinding content, ViewPager2 pager) {
        this.root = root;
        this.versionView = versionView;
        this.coordinator = coordinator;
        this.content = content;
        this.pager = pager;
    }
}
