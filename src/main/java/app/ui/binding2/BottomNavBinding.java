/*
 * Groups the root, bottom navigation bar, action button and toolbar sub-binding of a screen into
 * one holder whose fields are assigned once in the constructor.
 */
package app.ui.binding2;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;

import app.ui.binding.ToolbarBinding;

public final class BottomNavBinding {
    public final ConstraintLayout root;
    public final MaterialButton button;
    public final ToolbarBinding content;
    public final BottomNavigationView navigation;

    /**
     * Stores root, navigation, button and content; navigation is the second argument even though
     * it is declared last among the fields.
     */
    public BottomNavBinding(ConstraintLayout root, BottomNavigationView navigation, LinearLayout viewUsage,
                          MaterialButton button, LinearLayout viewInfo, CoordinatorLayout viewUsageDetail,
                          ConstraintLayout viewConfirmDetailInfo, ToolbarBinding content) {
        this.root = root;
        this.navigation = navigation;
        this.button = button;
        this.content = content;
    }
}
