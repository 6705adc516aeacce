/*
 * Drives PreferenceActivity the way a user reaches it, from MainActivity's toolbar menu, and
 * checks the theme, password, changelog and usage-statistics preferences. Password steps use
 * AuthenticationActivity built from the intent the settings screen started; each typed text is
 * submitted in turn and the result is handed back by hand. setUp wipes every stored preference and
 * the static authenticated flag, so each test starts with no password, the default theme and
 * biometrics off.
 */
package app.preference;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.room.AppManagerDatabase;
import org.junit.After;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;

import com.dalrimex.appmanager.preference.PreferenceActivity;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.MainActivity;
import com.dalrimex.appmanager.ui.about.AboutActivity;
import com.dalrimex.appmanager.ui.changelog.ChangelogActivity;
import com.dalrimex.appmanager.settings.Theme;
import com.dalrimex.appmanager.ui.authentication.AuthenticationActivity;
import com.dalrimex.settings.Settings;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Field;
import java.util.Collection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.base.BaseApplication;
import app.base.activity.AuthenticatedActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest{

    /** The main screen starts the watcher and the database: drop them for the next test */
    @After
    public void dropWatcher(){
        // Quitting the looper ends the watcher's thread, and clearing the static field keeps the
        // next test from reusing it.
        if(ApplicationWatcher.instance != null){
            ApplicationWatcher.instance.handler.getLooper().quitSafely();
            ApplicationWatcher.instance = null;
        }
        AppManagerDatabase.instance = null;
    }

    @Before
    public void setUp(){
        AuthenticatedActivity.setAuthenticated(false);
        final Settings settings = BaseApplication.getInstanceSettings();
        // clear() removes earlier tests' passwords and theme; biometrics stay off so
        // authentication goes straight to the password stage.
        settings.save(settings.preferences.edit().clear().putBoolean("use_biometrics", false), true);
    }

    /** Opens the settings from the main screen's menu */
    private static PreferenceActivity open(){
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the menu item's handler just as a tap on it would.
        main.<MaterialToolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(R.id.menu_settings, 0);
        Intent intent;
        // The main screen may start other activities first, so intents are taken until the one for
        // PreferenceActivity.
        do{
            intent = shadowOf(main).getNextStartedActivity();
        }while(!PreferenceActivity.class.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
    }

    private static Preference find(final PreferenceActivity activity, final String key){
        // The preference fragment sits in the activity's content container, which is where the
        // keys are looked up.
        return ((SettingsFragment)activity.getSupportFragmentManager().findFragmentById(activity.getContentViewId())).findPreference(key);
    }

    private static Intent askedFor(final Activity activity){
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null && AuthenticationActivity.class.getName().equals(intent.getComponent().getClassName()) ? intent : null;
    }

    /** Opens AuthenticationActivity from the request, types each text and hands its result back */
    private static void authenticate(final PreferenceActivity settings, final Intent request, final String... texts){
        final AuthenticationActivity authentication = Robolectric.buildActivity(AuthenticationActivity.class, request).setup().get();
        for(final String text : texts){
            authentication.binding.input.setText(text);
            authentication.binding.okButton.performClick();
        }
        // The result is whatever AuthenticationActivity set; with no texts typed it is the
        // activity default, RESULT_CANCELED.
        shadowOf(settings).receiveResult(request, shadowOf(authentication).getResultCode(), null);
    }

    @Test
    public void theThemeIsStoredAndApplied() throws ReflectiveOperationException{
        // The activities of earlier tests in this sandbox were never destroyed, and a change of night mode would
        // recreate them as well
        final Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // The field is private, so reflection opens it before its collection is cleared.
        delegates.setAccessible(true);
        ((Collection<?>)delegates.get(null)).clear();
        final PreferenceActivity activity = open();
        final Preference theme = find(activity, "theme");
        // "Night" is the theme each test's application starts with, since setUp cleared any stored
        // choice.
        assertEquals("Night", theme.getSummary().toString());

        theme.performClick();
        ShadowLooper.idleMainLooper();
        // The list dialog is found under the tag the preference library gives to its preference
        // dialogs.
        final DialogFragment dialog = (DialogFragment)activity.getSupportFragmentManager().findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        final ListView list = ((AlertDialog)dialog.getDialog()).getListView();
        // Item 0 is the day theme, as the checks below confirm.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();

        assertEquals(Theme.Day, BaseApplication.getInstanceSettings().getTheme());
        // Choosing a theme both stores it and changes the default night mode at once.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // back to the night mode that each test's application starts with
        BaseApplication.instance.applyTheme(Theme.Night);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPasswordIsSetThenAskedForAndChanged(){
        final PreferenceActivity activity = open();
        final Preference usePassword = find(activity, "use_password");
        assertEquals("No password set", usePassword.getSummary().toString());

        // turned on: the password is set and confirmed
        usePassword.performClick();
        Intent request = askedFor(activity);
        // Turning the password on asks in mode 2, the set-and-confirm flow.
        assertEquals(2, request.getIntExtra("com.dalrimex.appmanager.extra.MODE", 0));
        authenticate(activity, request, "secret", "secret");
        assertTrue(BaseApplication.getInstanceSettings().isPassword("secret"));
        // Setting the password also counts as authenticating, so the screen stays open.
        assertTrue(AuthenticatedActivity.isAuthenticated());
        assertFalse(activity.isFinishing());

        // the lock asks for it when the screen is opened in a new session
        AuthenticatedActivity.setAuthenticated(false);
        // Opening the screen in a new session runs the lock, which asks in mode 1.
        final PreferenceActivity locked = open();
        request = askedFor(locked);
        assertEquals(1, request.getIntExtra("com.dalrimex.appmanager.extra.MODE", 0));
        authenticate(locked, request, "secret");
        assertTrue(AuthenticatedActivity.isAuthenticated());
        // Once a password is stored, the summary shows a mask instead of "No password set".
        assertEquals("••••••••", find(locked, "use_password").getSummary().toString());

        // changed: off and on again asks for the current one first
        find(locked, "use_password").performClick();
        // Off and on again leads to one request: "wrong" is rejected, "secret" passes as the
        // current password, and "other" is entered and then confirmed as the new one.
        find(locked, "use_password").performClick();
        authenticate(locked, askedFor(locked), "wrong", "secret", "other", "other");
        assertTrue(BaseApplication.getInstanceSettings().isPassword("other"));
        assertFalse(locked.isFinishing());
    }

    @Test
    public void cancellingThePasswordClosesTheScreen(){
        final PreferenceActivity activity = open();
        find(activity, "use_password").performClick();
        // No texts are typed, so the result is RESULT_CANCELED, which leaves the flag false and
        // closes the settings screen.
        authenticate(activity, askedFor(activity));
        assertFalse(AuthenticatedActivity.isAuthenticated());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theChangelogSwitchTurnsTheStepOff(){
        final PreferenceActivity activity = open();
        // The changelog step is on by default after the preferences were cleared.
        assertTrue(ChangelogActivity.STATE.shouldShow(activity));
        find(activity, "show_change_log").performClick();
        assertFalse(ChangelogActivity.STATE.shouldShow(activity));
    }

    @Test
    public void theUsageStatisticsSwitchStopsTheAnalytics(){
        final PreferenceActivity activity = open();
        find(activity, "send_usage_statistics").performClick();
        // The count after the switch is off is the baseline, so only events logged later would
        // change it.
        final int logged = FirebaseAnalytics.getInstance(activity).getLoggedEvents().size();
        final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.binding.content.tabs.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        // An unchanged count shows that selecting the About tab logged nothing while statistics
        // were off.
        assertEquals(logged, FirebaseAnalytics.getInstance(activity).getLoggedEvents().size());
    }
}
