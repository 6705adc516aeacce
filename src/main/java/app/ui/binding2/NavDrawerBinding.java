/*
 * Holds a drawer layout and its navigation view; drawer is taken from root, not from nav.
 */
package app.ui.binding2;

import com.dalrimex.drawerlayout.DrawerLayout;
import com.google.android.material.navigation.NavigationView;

public final class NavDrawerBinding {
    public final DrawerLayout drawer;
    public final NavigationView navigationView;

    public NavDrawerBinding(DrawerLayout root, DrawerLayout nav, NavigationView navigationView) {
        this.drawer = root;
        this.navigationView = navigationView;
    }
}
