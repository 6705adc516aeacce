/*
 * Holds a coordinator root and a nested splash binding.
 */
package app.ui.binding2;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dalrimex.appmanager.widgets.BottomContainerVersionView;

public final class SplashContainerBinding {
    public final SplashBinding splash;
    public final CoordinatorLayout coordinator;

    /**
     * The coordinator field comes from the first argument, not from coordinator2; splash is stored
     * as given.
     */
    public SplashContainerBinding(CoordinatorLayout coordinator, BottomContainerVersionView versionView,
                            SplashBinding splash, CoordinatorLayout coordinator2) {
        this.coordinator = coordinator;
        this.splash = splash;
    }
}
