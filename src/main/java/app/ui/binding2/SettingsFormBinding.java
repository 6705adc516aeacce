/*
 * Holds the views of a settings form: a root layout, two row layouts, three buttons, a footer, a
 * toolbar with a search field, and two switches with three labels. Every field is final and set by
 * the single constructor, so the object only maps roles to views and keeps no other state.
 */
package app.ui.binding2;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ButtonBarLayout;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dalrimex.appmanager.widgets.ToolbarEditText;
import com.google.android.material.appbar.MaterialToolbar;

import app.ui.binding.DualLayoutBinding;

public final class SettingsFormBinding {
    public final ConstraintLayout root;
    public final LinearLayout row1;
    public final Button firstButton;
    public final Button secondButton;
    public final LinearLayout row2;
    public final Button thirdButton;
    public final LinearLayout footer;
    public final ToolbarEditText searchField;

    public final SwitchCompat toggleOne;
    public final TextView labelOne;
    public final SwitchCompat toggleTwo;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final MaterialToolbar toolbar;

    /**
     * All nineteen arguments are positional and many share types, so the three buttons, the two
     * switches and the three labels can each be swapped without a compile error; their order must
     * match the form's layout.
     */
    public SettingsFormBinding(ConstraintLayout root, DualLayoutBinding layout, ButtonBarLayout barLayout,
                                 Button firstButton, Button secondButton, Button thirdButton,
                                 CoordinatorLayout coordinator, LinearLayout row1, LinearLayout spacer,
                                 ConstraintLayout viewMoreSettings, LinearLayout viewSettingsDetail,
                                 SwitchCompat toggleOne, SwitchCompat toggleTwo, TextView labelOne,
                                 TextView labelTwo, TextView labelThree, MaterialToolbar toolbar,
                                 ToolbarEditText searchField, LinearLayout footer) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.row1 = row1;
        // row2 is filled from viewSettingsDetail, while row1 comes straight from the argument of
        // the same name.
        this.row2 = viewSettingsDetail;
        this.toggleOne = toggleOne;
        this.toggleTwo = toggleTwo;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.toolbar = toolbar;
        this.searchField = searchField;
        this.footer = footer;
    }
}
