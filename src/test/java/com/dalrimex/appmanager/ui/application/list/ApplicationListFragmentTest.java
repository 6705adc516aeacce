package com.dalrimex.appmanager.ui.application.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 The main screen's list: its rows and count, search by name, the filter screen, selection, the rate and update prompts
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationListFragmentTest extends ApplicationListTestBase{

    @Test
    public void listShowsTheInstalledApplicationsAndTypingANameNarrowsIt(){
        final ApplicationListFragment fragment = start();
        assertEquals("com.example.maps com.example.notes com.example.radio", shown());
        assertEquals("Applications: 3", fragment.binding.labelText.getText().toString());
        assertEquals("Maps", row(0).views.subtitleView.getText().toString());
        assertNotNull(row(0).views.iconSecond.getDrawable());
        assertEquals(View.VISIBLE, row(0).views.statusIcons.views.serviceDisabled.getVisibility());
        assertEquals(View.VISIBLE, row(1).views.statusIcons.views.autostart.getVisibility());
        assertEquals(View.VISIBLE, row(2).views.statusIcons.views.applicationDisabled.getVisibility());

        fragment.binding.searchInput.setText("rad");
        idle(0);
        assertEquals("com.example.radio", shown());
        assertEquals("Applications: 1", fragment.binding.labelText.getText().toString());

        // The field's clear icon restores the whole list
        fragment.binding.searchInput.views.inputLayout.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        idle(0);
        assertEquals("com.example.maps com.example.notes com.example.radio", shown());
    }
}
