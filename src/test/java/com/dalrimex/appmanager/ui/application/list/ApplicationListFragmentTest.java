/*
 * Checks the main screen's application list with its three installed packages: maps, notes and
 * radio. The tests cover the rows and count, search by name, selection and the actions offered for
 * it, and the rate and update prompts. The filter test works through the filter screen on the
 * navigation host, using filter to open and apply it and choose to pick from its choice dialogs.
 * The prompt tests set stored dates to the epoch so the prompt is due, then rebuild or resume the
 * activity and read the dialog fragments on its fragment manager
 */
package com.dalrimex.appmanager.ui.application.list;

import static app.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.ui.MainActivity;
import com.dalrimex.appmanager.ui.application.filter.ApplicationFilterFragment;

import com.dalrimex.appmanager.root_20201007.R;

import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import app.base.BaseApplication;
import app.settings.ApplicationSettings;
import app.settings.RemoteConfig;
import app.ui.rate.RateApplicationDialogFragment;
import app.update.dialog.UpdateDialogFragment;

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
        // The three installed packages, in list order
        assertEquals("com.example.maps com.example.notes com.example.radio", shown());
        assertEquals("Applications: 3", fragment.binding.labelText.getText().toString());
        assertEquals("Maps", row(0).views.subtitleView.getText().toString());
        assertNotNull(row(0).views.iconSecond.getDrawable());
        // Each row shows its own status icon: a disabled service for maps, autostart for notes and
        // a disabled application for radio
        assertEquals(View.VISIBLE, row(0).views.statusIcons.views.serviceDisabled.getVisibility());
        assertEquals(View.VISIBLE, row(1).views.statusIcons.views.autostart.getVisibility());
        assertEquals(View.VISIBLE, row(2).views.statusIcons.views.applicationDisabled.getVisibility());

        // "rad" matches only radio, and the count label follows the narrowed list
        fragment.binding.searchInput.setText("rad");
        idle(0);
        assertEquals("com.example.radio", shown());
        assertEquals("Applications: 1", fragment.binding.labelText.getText().toString());

        // A new start shows the kept name in the field
        assertEquals("rad", start().binding.searchInput.getText().toString());
        assertEquals("com.example.radio", shown());

        // The field's clear icon restores the whole list
        list().binding.searchInput.views.inputLayout.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        idle(0);
        assertEquals("com.example.maps com.example.notes com.example.radio", shown());
    }

    @Test
    public void filterScreenNarrowsByEachPartResetsAndIsKeptForTheNextStart(){
        start();
        // Radio is the disabled package here and the only one left by the state choice at position
        // 2
        filter(screen -> choose(screen.binding.buttonState, 2));
        assertEquals("com.example.radio", shown());
        assertEquals(View.VISIBLE, list().binding.filterIndicator.getVisibility());
        filter(screen -> {
            choose(screen.binding.buttonState, 0);
            // Filters combine, so the state is set back to position 0 before the type at position
            // 2 narrows to maps
            choose(screen.binding.buttonType, 2);
        });
        assertEquals("com.example.maps", shown());
        filter(screen -> {
            choose(screen.binding.buttonType, 0);
            // The type is set back first; the icon choice at position 4 keeps only maps
            choose(screen.binding.buttonIcon, 4);
        });
        assertEquals("com.example.maps", shown());
        filter(screen -> {
            choose(screen.binding.buttonIcon, 0);
            // Autostart keeps notes, the only package whose row shows the autostart icon
            screen.binding.switchAutoStart.setChecked(true);
        });
        assertEquals("com.example.notes", shown());
        // Radio is made a favourite before the favourite switch is turned on; the list updates
        // later, hence the waitFor
        ApplicationWatcher.getInstance().setFavoriteGroup("com.example.radio", 0);
        filter(screen -> {
            screen.binding.switchAutoStart.setChecked(false);
            screen.binding.switchFavorite.setChecked(true);
        });
        waitFor(() -> shown().equals("com.example.radio"));

        // A new start reads the kept filter
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> shown().equals("com.example.radio"));

        // Reset lets every application through again
        filter(screen -> screen.binding.buttonNeutral.performClick());
        assertEquals("com.example.maps com.example.notes com.example.radio", shown());
        assertEquals(View.GONE, list().binding.filterIndicator.getVisibility());
    }

    /**
     Opens the filter screen from the list, lets the change be made there and applies it
     */
    private void filter(final java.util.function.Consumer<ApplicationFilterFragment> change){
        list().binding.filterButton.performClick();
        idle(0);
        final ApplicationFilterFragment screen = (ApplicationFilterFragment)current();
        change.accept(screen);
        idle(0);
        // The positive button is pressed only while the filter screen is still the current
        // destination after the change
        if(current() == screen){
            screen.binding.buttonPositive.performClick();
        }
        idle(0);
        waitFor(() -> current() instanceof ApplicationListFragment && list().getView() != null);
    }

    /**
     Opens the button's choice dialog and picks the value at the position
     */
    private void choose(final View button, final int position){
        button.performClick();
        idle(0);
        // Choice dialogs are children of the navigation host, the activity's primary navigation
        // fragment; the last child is the one just opened
        final java.util.List<androidx.fragment.app.Fragment> fragments = controller.get().getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getFragments();
        final Dialog dialog = ((DialogFragment)fragments.get(fragments.size() - 1)).getDialog();
        final ListView items = ((androidx.appcompat.app.AlertDialog)dialog).getListView();
        // Passes the position as both the item position and its id
        items.performItemClick(items.getChildAt(position), position, position);
        idle(0);
    }

    @Test
    public void longPressAndTapsSelectRowsAndShowTheActionsThatFitThem(){
        start();
        tap(1, true);
        // selected gives the selected package names joined by spaces
        assertEquals("com.example.notes", selected());
        assertEquals(View.VISIBLE, list().binding.bottomNavigation.getVisibility());
        assertEquals(View.VISIBLE, list().binding.fab.getVisibility());
        final android.view.Menu actions = list().binding.bottomNavigation.getMenu();
        assertTrue(actions.findItem(R.id.action_disable).isVisible());
        // Notes is enabled, so only disable is offered for it
        assertFalse(actions.findItem(R.id.action_enable).isVisible());

        tap(2, false);
        assertEquals("com.example.notes com.example.radio", selected());
        // Adding radio, which is disabled, also offers enable
        assertTrue(actions.findItem(R.id.action_enable).isVisible());

        tap(1, false);
        tap(2, false);
        // Tapping both rows again deselects them, and with nothing selected the bottom bar hides
        assertEquals("", selected());
        assertEquals(View.GONE, list().binding.bottomNavigation.getVisibility());
    }

    @Test
    public void tappingARowOpensTheDetailsOfItsPackage(){
        start();
        tap(1, false);
        // With nothing selected, a tap opens the package's details instead of selecting the row
        final android.content.Intent details = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(com.dalrimex.appmanager.ui.application.details.ApplicationDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("com.example.notes", details.getStringExtra("package_name"));
    }

    @Test
    public void rateDialogOpensTheStorePostponesOrStops(){
        final ApplicationSettings settings = BaseApplication.getInstanceSettings();
        // The first start only sets the date, a week on
        start();
        assertNull(rateDialog());
        // 6 days is 518400000 ms past now, a lower bound for the date set a week ahead
        assertTrue(settings.preferences.getLong("show_rate_dialog_delay", 0) > System.currentTimeMillis() + 6 * 86400000L);

        // A date at the epoch makes the prompt due on the next start
        settings.putDate("show_rate_dialog_delay", new Date(0), true);
        start();
        rateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(settings.preferences.getLong("show_rate_dialog_delay", 0) > System.currentTimeMillis() + 6 * 86400000L);
        // Declining pushes the date a week on but keeps the prompt enabled
        assertTrue(settings.getBoolean("show_rate_dialog", true));

        settings.putDate("show_rate_dialog_delay", new Date(0), true);
        start();
        rateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Accepting opens the app's store page and turns the prompt off
        final Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
        assertFalse(settings.getBoolean("show_rate_dialog", true));

        // Turns the prompt back on and clears its date, so the neutral button can be checked on
        // its own
        settings.preferences.edit().putBoolean("show_rate_dialog", true).putLong("show_rate_dialog_delay", 0).commit();
        settings.putDate("show_rate_dialog_delay", new Date(0), true);
        start();
        rateDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(0);
        assertFalse(settings.getBoolean("show_rate_dialog", true));
        settings.putDate("show_rate_dialog_delay", new Date(0), true);
        start();
        // After the neutral button the prompt stays off, even though its date is due
        assertNull(rateDialog());
    }

    @Test
    public void updatePromptShowsWhenANewerVersionIsKnown() throws Exception{
        final File file = File.createTempFile("remote-config", ".json");
        file.deleteOnExit();
        // The file gives a latest version code of 300 and a name
        Files.write(file.toPath(), "{\"latest_version_code\": 300, \"latest_version_name\": \"7.0.0\"}".getBytes(StandardCharsets.UTF_8));
        // Points firebase.remoteconfig.file at the temporary JSON for this test; the finally block
        // clears the property
        System.setProperty("firebase.remoteconfig.file", file.getPath());
        try{
            start();
            waitFor(() -> find(UpdateDialogFragment.class) != null);
            // Each resume fetches again: a day on, the prompt still open is not shown over itself; Later puts it off
            BaseApplication.getInstanceSettings().putDate("check_for_updates_delay", new Date(0), true);
            controller.pause().resume();
            idle(0);
            // The prompt still open is not shown a second time over itself
            assertEquals(1, updateDialogs());
            ((androidx.appcompat.app.AlertDialog)find(UpdateDialogFragment.class).getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle(0);
            controller.pause().resume();
            idle(0);
            // After Later, the next resume shows no prompt
            assertEquals(0, updateDialogs());
        }finally{
            // Writes back an empty config, fetches it with a zero interval and activates it, so
            // the version fields do not carry over to later tests
            Files.write(file.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
            RemoteConfig.getInstance().remoteConfig.fetch(0);
            RemoteConfig.getInstance().remoteConfig.activate();
            System.clearProperty("firebase.remoteconfig.file");
        }
    }

    private int updateDialogs(){
        int showing = 0;
        for(final androidx.fragment.app.Fragment fragment : controller.get().getSupportFragmentManager().getFragments()){
            // Counts only update dialogs that are showing, not ones that were dismissed
            showing += fragment instanceof UpdateDialogFragment && ((DialogFragment)fragment).getDialog().isShowing() ? 1 : 0;
        }
        return showing;
    }

    private androidx.appcompat.app.AlertDialog rateDialog(){
        final RateApplicationDialogFragment dialog = find(RateApplicationDialogFragment.class);
        return dialog == null ? null : (androidx.appcompat.app.AlertDialog)dialog.getDialog();
    }

    /**
     * Returns the first fragment of the given type on the activity's own fragment manager, or null
     * if there is none
     */
    private <T> T find(final Class<T> type){
        for(final androidx.fragment.app.Fragment fragment : controller.get().getSupportFragmentManager().getFragments()){
            if(type.isInstance(fragment)){
                return type.cast(fragment);
            }
        }
        return null;
    }
}
