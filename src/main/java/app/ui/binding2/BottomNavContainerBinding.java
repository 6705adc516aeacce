/*
 * Holds the root layout and bottom navigation bar of a screen, plus two nested bindings for its
 * list area, one for an empty-aware recycler and one for a single text view.
 */
package app.ui.binding2;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class BottomNavContainerBinding {
    public final ConstraintLayout root;
    public final EmptyRecyclerBinding header;
    public final SingleTextBinding footer;
    public final BottomNavigationView bottomNavigation;

    /**
     * The subsetList argument becomes footer and subsetListInfo becomes header, so callers reach
     * the text binding through footer and the recycler binding through header.
     */
    public BottomNavContainerBinding(ConstraintLayout root, BottomNavigationView bottomNavigation, LinearLayout viewUsagePreference,
                            FrameLayout filterContainer, CoordinatorLayout viewUsageSubsetList, SingleTextBinding subsetList,
                            ConstraintLayout viewSubusageDetail, EmptyRecyclerBinding subsetListInfo) {
        this.root = root;
        this.bottomNavigation = bottomNavigation;
        this.footer = subsetList;
        this.header = subsetListInfo;
    }
}
