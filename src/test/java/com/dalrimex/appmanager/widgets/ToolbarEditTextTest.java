/*
 * Checks that ToolbarEditText's end icon appears only while the field holds text, and that
 * clicking the icon empties the field.
 */
package com.dalrimex.appmanager.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolbarEditTextTest{

    @Test
    public void theClearIconShowsWithTextAndClearsIt(){
        final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Built from code with no attributes, then set as the activity's content.
        final ToolbarEditText search = new ToolbarEditText(activity, null);
        activity.setContentView(search);
        assertFalse(search.views.inputLayout.isEndIconVisible());

        search.getEditText().append("note");
        assertTrue(search.views.inputLayout.isEndIconVisible());

        // The end icon is found by the Material library's id, so the click reaches it as a user's
        // tap would.
        search.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        // Clearing leaves an empty text, and the icon hides again with it.
        assertEquals("", search.getText().toString());
        assertFalse(search.views.inputLayout.isEndIconVisible());
    }
}
