/*
 * Drives the password lock of AuthenticatedActivity end to end under Robolectric. A locked
 * activity starts AuthenticationActivity, and the test builds that activity from the started
 * intent. It then types into its field and presses OK or cancel, and hands the result back with
 * receiveResult, because the test runner does not route results by itself. The static
 * authenticated flag and the application settings are shared by every test, so setUp resets both:
 * each test starts unauthenticated, with the password lock on and biometrics off. Passwords are
 * stored as ApplicationSettings.hashPassword output, and isPassword compares typed text with that
 * stored hash.
 */
package app.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;

import com.dalrimex.appmanager.ui.authentication.AuthenticationActivity;
import com.dalrimex.appmanager.ui.authentication.AuthenticationStage;
import com.dalrimex.settings.Settings;
import app.settings.ApplicationSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

import java.time.Duration;

import app.base.BaseApplication;

@RunWith(RobolectricTestRunner.class)
public class PasswordLockTest{

    /**
     * A bare subclass, so the lock logic of AuthenticatedActivity can run in a real activity
     * lifecycle; it only supplies the log tag.
     */
    public static class LockedActivity extends AuthenticatedActivity{
        @Override
        public String getLogTag(){
            return "LockedActivity";
        }
    }

    @Before
    public void setUp(){
        // The flag is static and outlives each test in the same sandbox, so without this reset a
        // test could start already unlocked.
        AuthenticatedActivity.setAuthenticated(false);
        final Settings settings = BaseApplication.getInstanceSettings();
        // Biometrics are off so AuthenticationActivity opens straight at the password stage; the
        // fingerprint test turns them back on.
        settings.save(settings.preferences.edit().putBoolean("use_password", true).putBoolean("use_biometrics", false), true);
    }

    private static void setPassword(final String password){
        final Settings settings = BaseApplication.getInstanceSettings();
        // A null value makes putString drop the key, which leaves no stored password and leads to
        // the set-a-new-password flow; otherwise the hash is stored just as the app stores it.
        settings.save(settings.preferences.edit().putString("password", password == null ? null : ApplicationSettings.hashPassword(password)), true);
    }

    private static AuthenticationActivity open(final Intent intent){
        // setup() runs create, start and resume, so the binding and view model exist before the
        // test touches them.
        return Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
    }

    private static void submit(final AuthenticationActivity activity, final String text){
        activity.binding.input.setText(text);
        activity.binding.okButton.performClick();
    }

    private static String error(final AuthenticationActivity activity){
        final CharSequence error = activity.binding.inputLayout.getError();
        // Gives null when no error is shown, so tests can check that an error has cleared.
        return error == null ? null : error.toString();
    }

    private static Intent askedFor(final Activity activity){
        // getNextStartedActivity removes the intent it returns, so each call sees the next one;
        // the result is null when nothing was started or the intent targets another activity.
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null && AuthenticationActivity.class.getName().equals(intent.getComponent().getClassName()) ? intent : null;
    }

    @Test
    public void resumeAsksForThePasswordAndOnlyTheRightOneLetsThrough(){
        setPassword("secret");
        // The resume inside setup() runs the lock check: the flag is false and a password is
        // stored, so AuthenticationActivity is requested.
        final LockedActivity locked = Robolectric.buildActivity(LockedActivity.class).setup().get();
        final Intent request = askedFor(locked);
        // Default 0 makes a missing extra fail the check; the lock asks in mode 1, while turning
        // the password on in the settings asks in mode 2.
        assertEquals(1, request.getIntExtra("com.dalrimex.appmanager.extra.MODE", 0));

        final AuthenticationActivity authentication = open(request);
        submit(authentication, "wrong");
        assertEquals("Wrong password", error(authentication));
        // A wrong password keeps the screen open for another try instead of returning a result.
        assertFalse(authentication.isFinishing());
        // The error is cleared by a delayed main-looper task; four seconds of looper time are
        // enough for it to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(error(authentication));

        submit(authentication, "secret");
        assertTrue(authentication.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(authentication).getResultCode());
        // Delivers the result to the locked activity's onActivityResult; only then is the flag set
        // and the activity kept open.
        shadowOf(locked).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(AuthenticatedActivity.isAuthenticated());
        assertFalse(locked.isFinishing());
    }

    @Test
    public void aPasswordKeptAsTypedByAnEarlierVersionIsHashedWhenTheSettingsOpen(){
        final Settings settings = BaseApplication.getInstanceSettings();
        // A password as typed, plus an older stored settings version number, is what the upgrade
        // on construction rewrites.
        settings.save(settings.preferences.edit().putString("password", "secret").putInt(settings.getVersionKey(), 3), true);
        // A fresh ApplicationSettings reads the stored version and hashes the plain password while
        // it is built.
        final ApplicationSettings reopened = new ApplicationSettings(RuntimeEnvironment.getApplication());
        // The stored value is now a hash, yet isPassword still accepts the original text and
        // rejects others.
        assertNotEquals("secret", reopened.getPassword());
        assertTrue(reopened.isPassword("secret"));
        assertFalse(reopened.isPassword("wrong"));
    }

    @Test
    public void theFingerprintStageFallsBackToThePassword(){
        setPassword("secret");
        final Settings settings = BaseApplication.getInstanceSettings();
        settings.save(settings.preferences.edit().putBoolean("use_biometrics", true), true);
        final BiometricManager biometrics = RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class);

        // offered by the platform: the fingerprint prompt, which the confirm button leaves for the password
        ((ShadowBiometricManager)Shadow.extract(biometrics)).setCanAuthenticate(true);
        // An intent with no mode extra, as the settings flow would send without a request.
        AuthenticationActivity authentication = open(new Intent());
        assertEquals(AuthenticationStage.AuthenticateWithFingerprint, authentication.viewModel.stage.getValue());
        // In the fingerprint stage the OK button switches to the password stage rather than
        // submitting anything.
        authentication.binding.okButton.performClick();
        assertEquals(AuthenticationStage.AuthenticateWithPassword, authentication.viewModel.stage.getValue());

        // not offered: the password at once
        ((ShadowBiometricManager)Shadow.extract(biometrics)).setCanAuthenticate(false);
        // With biometrics unavailable the activity opens at the password stage; the "Wrong
        // password" error proves that typed text is checked at once.
        authentication = open(new Intent());
        submit(authentication, "wrong");
        assertEquals("Wrong password", error(authentication));
    }

    @Test
    public void cancellingTheRequestClosesTheActivity(){
        setPassword("secret");
        final LockedActivity locked = Robolectric.buildActivity(LockedActivity.class).setup().get();
        final Intent request = askedFor(locked);
        final AuthenticationActivity authentication = open(request);
        authentication.binding.cancelButton.performClick();
        // The cancel button returns RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(authentication).getResultCode());
        shadowOf(locked).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertFalse(AuthenticatedActivity.isAuthenticated());
        // A cancelled unlock leaves the flag false and closes the locked activity, so its content
        // is never shown.
        assertTrue(locked.isFinishing());
    }

    @Test
    public void withoutAStoredPasswordOneIsSetAndConfirmed(){
        setPassword(null);
        final AuthenticationActivity authentication = open(new Intent());
        // With no stored password, the first entry becomes the candidate and the hint switches to
        // the repeat step.
        submit(authentication, "first");
        assertEquals("Repeat the new password", authentication.binding.inputLayout.getHint().toString());
        submit(authentication, "other");
        // A mismatch shows an error and starts over from the first step, so the next two entries
        // must both be typed again.
        assertEquals("The passwords don't match", error(authentication));
        assertEquals("New password", authentication.binding.inputLayout.getHint().toString());
        // A new candidate, then a matching repeat, which stores the hash and returns RESULT_OK.
        submit(authentication, "first");
        submit(authentication, "first");
        assertEquals(Activity.RESULT_OK, shadowOf(authentication).getResultCode());
        // kept as a hash, not as typed
        assertNotEquals("first", BaseApplication.getInstanceSettings().getPassword());
        assertTrue(BaseApplication.getInstanceSettings().isPassword("first"));
    }

    @Test
    public void aSessionIdleForFiveMinutesIsAskedAgain(){
        setPassword("secret");
        // Already authenticated, so the first resume does not ask.
        AuthenticatedActivity.setAuthenticated(true);
        final ActivityController<LockedActivity> controller = Robolectric.buildActivity(LockedActivity.class).setup();
        assertNull(askedFor(controller.get()));

        controller.pause();
        // A four-minute pause stays under the idle limit, so resuming does not ask.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        controller.resume();
        assertNull(askedFor(controller.get()));

        controller.pause();
        // Five minutes and one millisecond of pause passes the five-minute limit, so this resume
        // starts AuthenticationActivity again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusMillis(1));
        controller.resume();
        assertEquals(AuthenticationActivity.class.getName(), askedFor(controller.get()).getComponent().getClassName());
    }
}
