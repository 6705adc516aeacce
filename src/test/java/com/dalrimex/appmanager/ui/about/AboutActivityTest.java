/*
 * Drives the about screen under Robolectric and reaches it the way a user does. The main screen is
 * built, its toolbar item is performed, and the intent it started is used to build AboutActivity.
 * Each test wipes the stored settings first. The teardown drops the watcher and database
 * singletons that the main screen created, so tests share no state. The helpers shown and snackbar
 * idle the main looper before they look, because pager fragment commits and snackbar views only
 * appear after queued messages run. The tests check tabs, titles, analytics screen events, the
 * licence list, the version tap counter and copying the system information.
 */
package com.dalrimex.appmanager.ui.about;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.room.AppManagerDatabase;
import org.junit.After;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.MainActivity;
import com.dalrimex.settings.Settings;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.base.BaseApplication;
import app.support.DebugInfo;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest{

    /** The main screen starts the watcher and the database: drop them for the next test */
    @After
    public void dropWatcher(){
        // The watcher exists only once a test has opened the main screen. Quitting its handler's
        // looper lets that thread end, and clearing the static reference leaves no instance from
        // this test for the next one.
        if(ApplicationWatcher.instance != null){
            ApplicationWatcher.instance.handler.getLooper().quitSafely();
            ApplicationWatcher.instance = null;
        }
        // Cleared whether or not a watcher existed, since the database singleton can outlive it.
        AppManagerDatabase.instance = null;
    }

    @Before
    public void setUp(){
        final Settings settings = BaseApplication.getInstanceSettings();
        // Clearing the editor and saving it through Settings starts each test with no stored
        // values. The tap test relies on this when it expects development_options_enabled to read
        // false before the seventh tap.
        settings.save(settings.preferences.edit().clear(), true);
    }

    /** Opens the about pages from the main screen's menu */
    private static AboutActivity open(){
        // setup() carries the main activity through create, start, resume and visible, so its
        // toolbar menu exists before the item is performed.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Performing the about item makes MainActivity start an activity; the shadow records that
        // intent instead of launching it.
        main.<MaterialToolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(R.id.menu_about, 0);
        // getNextStartedActivity returns and removes the recorded intent, so AboutActivity is
        // built with whatever extras the main screen put on it.
        return Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static Fragment shown(final AboutActivity activity){
        shadowOf(Looper.getMainLooper()).idle();
        // Pager fragments are tagged "f" plus their position, for example "f1" for the licences
        // page. Idling first lets the pending transaction for a just-selected tab run, so the
        // lookup does not return null.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + activity.binding.pager.getCurrentItem());
    }

    /** The text of the snackbar shown last, null without one */
    private static String snackbar(final AboutActivity activity){
        shadowOf(Looper.getMainLooper()).idle();
        final List<View> found = new ArrayList<>();
        // All snackbar text views under the coordinator are collected in view order, and the last
        // one is taken as the current message.
        collect(activity.binding.coordinator, found);
        return found.isEmpty() ? null : ((TextView)found.get(found.size() - 1)).getText().toString();
    }

    private static void collect(final View view, final List<View> found){
        // A matching view is not descended into; any other ViewGroup has its children walked in
        // index order.
        if(view.getId() == com.google.android.material.R.id.snackbar_text){
            found.add(view);
        }else if(view instanceof ViewGroup){
            for(int index = 0; index < ((ViewGroup)view).getChildCount(); index++){
                collect(((ViewGroup)view).getChildAt(index), found);
            }
        }
    }

    @Test
    public void eachPageShowsWithItsTitle(){
        final AboutActivity activity = open();
        // The arrays are parallel. titles[i] is both the tab text and the activity title for
        // position i, and screens[i] is the simple class name of its fragment and the screen_name
        // logged for it.
        final String[] titles = {"Changelog", "Licences", "Privacy policy", "Refund policy", "System information"};
        final String[] screens = {"ChangelogFragment", "LicenseDetailsFragment", "PrivacyPolicyFragment", "RefundPolicyFragment", "SystemInformationFragment"};
        assertEquals(5, activity.binding.content.tabs.getTabCount());
        for(int position = 0; position < titles.length; position++){
            activity.binding.content.tabs.getTabAt(position).select();
            assertEquals(titles[position], activity.binding.content.tabs.getTabAt(position).getText().toString());
            assertEquals(titles[position], activity.getTitle().toString());
            assertEquals(screens[position], shown(activity).getClass().getSimpleName());
            // Only the newest logged event is checked, so each selection must log its own screen
            // name after every earlier one.
            final List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
            assertEquals(screens[position], events.get(events.size() - 1).params.getString("screen_name"));
        }
        // The version row is read through its text_view_version child of versionView, the same
        // view that the tap test clicks.
        assertEquals(activity.getString(R.string.app_name) + ": 6.1.1 (228)",
                ((TextView)activity.binding.versionView.findViewById(R.id.text_view_version)).getText().toString());
    }

    @Test
    public void theLicencesListAHeaderAndEachLibrary(){
        final AboutActivity activity = open();
        activity.binding.content.tabs.getTabAt(1).select();
        // The licences page's root view is the RecyclerView itself.
        final RecyclerView list = (RecyclerView)shown(activity).getView();
        // A RecyclerView lays out no children until it is measured and laid out. An exact size
        // 20000 pixels tall gives every row room, so getChildAt(i) is the row at adapter position
        // i.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        assertEquals(9, list.getAdapter().getItemCount());
        assertTrue(((TextView)list.getChildAt(0).findViewById(R.id.text_view_copyright)).getText().toString().endsWith(" Example Apps"));
        // Child 7 is the Moshi row, and its second line shows the licence address.
        final View moshi = list.getChildAt(7);
        assertEquals("Moshi", ((TextView)moshi.findViewById(R.id.text_view_title)).getText().toString());
        assertTrue(((TextView)moshi.findViewById(R.id.text_view_copyright)).getText().toString().endsWith(" Square, Inc"));
        assertEquals("http://www.apache.org/licenses/LICENSE-2.0", ((TextView)moshi.findViewById(R.id.text_view_line2)).getText().toString());
        // without a project address the name is shown unlinked
        assertEquals("Android Open Source Project", ((TextView)list.getChildAt(2).findViewById(R.id.text_view_title)).getText().toString());
    }

    @Test
    public void sevenTapsOnTheVersionTurnTheDevelopmentOptionsOn(){
        final AboutActivity activity = open();
        final View version = activity.binding.versionView;
        // The first two taps show no snackbar; the third shows the countdown, 7 - 3 = 4 taps left.
        version.performClick();
        version.performClick();
        assertEquals(null, snackbar(activity));
        version.performClick();
        assertEquals("4 more taps turn the development options on", snackbar(activity));

        // a pause of 15 seconds starts the count again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(0, activity.clickCount.get());
        // Six fresh taps must leave exactly one. A stale count of 3 would already have reached 7
        // at the fourth new tap, so this proves the counter restarted from zero.
        for(int tap = 1; tap <= 6; tap++){
            version.performClick();
        }
        assertEquals("1 more taps turn the development options on", snackbar(activity));
        assertFalse(BaseApplication.getInstanceSettings().getBoolean("development_options_enabled", false));
        // The seventh tap stores development_options_enabled as true and reports it in the
        // snackbar.
        version.performClick();
        assertEquals("Development options are on", snackbar(activity));
        assertTrue(BaseApplication.getInstanceSettings().getBoolean("development_options_enabled", false));
    }

    @Test
    public void aLongPressCopiesTheSystemInformation(){
        final AboutActivity activity = open();
        activity.binding.content.tabs.getTabAt(4).select();
        final TextView text = shown(activity).getView().findViewById(R.id.text_view_system_information);
        // The system information page shows exactly what DebugInfo.buildReport(activity, false)
        // produces.
        assertEquals(DebugInfo.buildReport(activity, false), text.getText().toString());

        // performLongClick returns true only when a listener consumed the long press.
        assertTrue(text.performLongClick());
        final ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // The clip is read back from the clipboard service: its first item holds the full report,
        // and its description label names the page.
        assertEquals(text.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("System information", clipboard.getPrimaryClip().getDescription().getLabel().toString());
        assertEquals("System information copied to the clipboard", snackbar(activity));
    }
}
