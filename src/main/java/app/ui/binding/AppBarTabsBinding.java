/*
 * Holds the tab layout and toolbar of a tabbed app bar as final fields assigned only by the
 * constructor.
 */
package app.ui.binding;

import com.dalrimex.tabs.TabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class AppBarTabsBinding {
    public final TabLayout tabs;
    public final MaterialToolbar toolbar;

    public AppBarTabsBinding(AppBarLayout layoutRoot, AppBarLayout appBarLayout, TabLayout tabs, MaterialToolbar toolbar) {
        this.tabs = tabs;
        this.toolbar = toolbar;
    }
}
