/*
 * Holds the views of a screen that combines a header entry, a toolbar with a search field and a
 * title, a tab layout and two view pagers. The constructor assigns each field once, so the object
 * is a fixed map from the screen's roles to its views.
 */
package app.ui.binding2;

import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.dalrimex.appmanager.widgets.ComponentEntryView;
import com.dalrimex.appmanager.widgets.ToolbarEditText;
import com.dalrimex.tabs.TabLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

public final class ComponentsPagerBinding {
    public final ComponentEntryView header;
    public final CoordinatorLayout contentView;
    public final MaterialToolbar toolbar;
    public final CoordinatorLayout bottomCoordinator;
    public final TabLayout tabLayout;
    public final ViewPager2 componentPager;
    public final ToolbarEditText searchField;
    public final TextView titleView;
    public final ViewPager2 appPager;

    /**
     * The coordinator argument becomes contentView, entryView becomes header and pager becomes
     * componentPager; the other arguments keep their names as field names.
     */
    public ComponentsPagerBinding(CoordinatorLayout coordinator,
                                    MaterialCardView entryCard,
                                    ComponentEntryView entryView,
                                    CoordinatorLayout bottomCoordinator,
                                    TabLayout tabLayout,
                                    MaterialToolbar toolbar,
                                    ToolbarEditText searchField,
                                    ViewPager2 pager,
                                    TextView titleView,
                                    ViewPager2 appPager) {
        this.contentView = coordinator;
        this.header = entryView;
        this.bottomCoordinator = bottomCoordinator;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.searchField = searchField;
        // componentPager and appPager share the type ViewPager2, so a call that swaps them still
        // compiles; pager is the eighth argument and appPager the last.
        this.componentPager = pager;
        this.titleView = titleView;
        this.appPager = appPager;
    }
}
