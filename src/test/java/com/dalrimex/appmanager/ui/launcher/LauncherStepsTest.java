/*
 * Starts each launcher step activity on its own from its LauncherState's intent and drives the
 * branches of its dialog or screen, with no launcher in between. Each test supplies remote
 * configuration by writing JSON to a temporary file named in a system property and fetching it,
 * and tearDown restores an empty configuration. Static helpers, which LauncherActivityTest uses as
 * well, start an activity and idle the main looper, poll for asynchronous results, find and press
 * dialog buttons, check a step's result code and catch a process exit through a SecurityManager.
 * setUp and tearDown undo the static state that the Application start and the steps leave behind.
 */
package com.dalrimex.appmanager.ui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.room.AppManagerDatabase;
import com.dalrimex.appmanager.ui.batteryoptimization.BatteryOptimizationActivity;
import com.dalrimex.appmanager.ui.changelog.ChangelogActivity;
import com.dalrimex.appmanager.ui.checkroot.CheckRootActivity;
import com.dalrimex.appmanager.ui.deadpackage.DeadPackageActivity;
import com.dalrimex.appmanager.ui.launcher.activities.checkupdates.CheckUpdatesActivity;
import com.dalrimex.appmanager.ui.launcher.activities.loadapplications.LoadApplicationsActivity;
import com.dalrimex.appmanager.ui.launcher.activities.loadconfiguration.LoadConfigurationActivity;
import com.dalrimex.appmanager.ui.launcher.activities.verifylicense.VerifyLicenseActivity;
import com.dalrimex.appmanager.ui.refundpolicy.RefundPolicyActivity;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.settings.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.base.BaseApplication;
import app.launcher.LauncherViewModel;
import app.launcher.state.LauncherState;
import app.licensing.BaseLicenseChecker;
import app.settings.RemoteConfig;
import app.ui.dialog.batteryoptimization.BatteryOptimizationDialogFragment;

/**
 Each launcher step started from its own intent, through its branches
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStepsTest{

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     Undoes what each Application start leaves in static state: the two steps it inserts again, and the dialog shown once per process
     */
    @Before
    public void setUp(){
        // Drops the entries from index 6 up to the old insertIndex and sets insertIndex back to 6,
        // so the step list has the same eight entries that LauncherActivityTest asserts.
        LauncherViewModel.steps.subList(6, LauncherViewModel.insertIndex.getAndSet(6)).clear();
        BatteryOptimizationDialogFragment.shown.set(false);
    }

    /**
     * The empty configuration is fetched before the property is cleared, because the fetch reads
     * the file the property names. Not every test creates the watcher, hence the null check before
     * quitting its looper.
     */
    @After
    public void tearDown() throws Exception{
        useRemoteConfig("{}");
        System.clearProperty("firebase.remoteconfig.file");
        if(ApplicationWatcher.instance != null){
            ApplicationWatcher.instance.handler.getLooper().quitSafely();
            ApplicationWatcher.instance = null;
        }
        AppManagerDatabase.instance = null;
    }

    /**
     Fetches and applies the remote configuration, as the first resumed activity does
     */
    static void useRemoteConfig(final String json) throws Exception{
        // The file is deleted only when the JVM exits, so every call leaves one more temporary
        // file on disk until the run ends.
        final File file = File.createTempFile("remote-config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.remoteconfig.file", file.getPath());
        // The RemoteConfig instance is itself the completion listener, so the fetched values are
        // applied in its own callback.
        final RemoteConfig config = RemoteConfig.getInstance();
        config.remoteConfig.fetch(0).addOnCompleteListener(config);
        // The task's listener runs on the main thread
        idle();
    }

    /**
     * setup() drives the activity through create, start and resume. The idle then runs whatever it
     * posted to the main looper, such as showing a dialog fragment.
     */
    public static <T extends Activity> T start(final Class<T> type, final Intent intent){
        final T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Builds the step's intent with the state's createIntent on the application context, then
     * starts it like any other intent.
     */
    public static <T extends Activity> T start(final Class<T> type, final LauncherState state){
        return start(type, state.createIntent(RuntimeEnvironment.getApplication()));
    }

    public static void idle(){
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the condition for up to 20000 ms, idling the main looper and sleeping 10 ms between
     * checks so work from background threads can post back. An unmet condition after the deadline
     * fails with "timed out", and an interrupt is turned into an AssertionError.
     */
    public static void waitFor(final BooleanSupplier condition){
        final long end = System.currentTimeMillis() + 20000;
        while(!condition.getAsBoolean()){
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try{
                Thread.sleep(10);
            }catch(final InterruptedException e){
                throw new AssertionError(e);
            }
        }
    }

    /**
     The dialog shown last by the activity
     */
    public static AlertDialog dialog(final FragmentActivity activity){
        // Takes the last fragment in the activity's support fragment manager as the dialog, so it
        // must be called while the dialog is the most recently added fragment. Any other last
        // fragment fails the cast.
        final List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        final AlertDialog dialog = (AlertDialog)((DialogFragment)fragments.get(fragments.size() - 1)).getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * id names a view inside the dialog, such as android.R.id.message or the AppCompat title id.
     */
    public static String text(final AlertDialog dialog, final int id){
        return ((TextView)dialog.findViewById(id)).getText().toString();
    }

    /**
     * Idles after the press so work posted by the button, such as finishing the activity or
     * showing the next dialog, has run before the caller checks.
     */
    public static void click(final AlertDialog dialog, final int button){
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     The activity finished with this result code
     */
    public static void assertResult(final Activity step, final int resultCode){
        // isFinishing is true once finish() has been called, so the result can be checked without
        // the activity being destroyed.
        assertTrue(step.isFinishing());
        assertEquals(resultCode, shadowOf(step).getResultCode());
    }

    /**
     Runs the action, which must end the process; the exit is stopped so that the test goes on
     */
    @SuppressWarnings("removal")
    public static void assertExits(final Runnable action){
        // The replacement manager allows every permission check and refuses only exits. checkExit
        // throws a SecurityException carrying the status, which unwinds out of System.exit back to
        // the catch, and any status other than 0 fails the message check. An action that returns
        // normally reaches fail(), whose AssertionError is not caught. The previous manager is put
        // back in finally whatever the outcome.
        final SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager(){
            @Override
            public void checkPermission(final Permission permission){
            }

            @Override
            public void checkPermission(final Permission permission, final Object context){
            }

            @Override
            public void checkExit(final int status){
                throw new SecurityException("exit " + status);
            }
        });
        try{
            action.run();
            fail("the process did not exit");
        }catch(final SecurityException e){
            assertEquals("exit 0", e.getMessage());
        }finally{
            System.setSecurityManager(previous);
        }
    }

    /**
     * Writes one boolean straight into the application's preferences through Settings.save, so a
     * step reads the changed setting on its next check.
     */
    private static void setBoolean(final String key, final boolean value){
        final Settings settings = BaseApplication.getInstanceSettings();
        settings.save(settings.preferences.edit().putBoolean(key, value), true);
    }

    /**
     * A configuration with a newer version makes the step show an update dialog. Later ends the
     * step with RESULT_OK, and shouldShow is false afterwards.
     */
    @Test
    public void updateAvailableLaterGoesOnAndPutsTheNextCheckOff() throws Exception{
        useRemoteConfig("{\"latest_version_code\": 230, \"latest_version_name\": \"6.2.0\"}");
        final CheckUpdatesActivity step = start(CheckUpdatesActivity.class, CheckUpdatesActivity.STATE);
        final AlertDialog dialog = dialog(step);
        assertEquals("Version 6.2.0 (230) is available.", text(dialog, android.R.id.message));
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertResult(step, Activity.RESULT_OK);
        assertFalse(CheckUpdatesActivity.STATE.shouldShow(context));
    }

    /**
     * Adding minimum_version_code 229 to the same kind of configuration turns the negative button
     * into Exit. Pressing it shows a toast, finishes the step and ends the process, which
     * assertExits catches.
     */
    @Test
    public void updateRequiredExits() throws Exception{
        useRemoteConfig("{\"latest_version_code\": 230, \"minimum_version_code\": 229}");
        final CheckUpdatesActivity step = start(CheckUpdatesActivity.class, CheckUpdatesActivity.STATE);
        final AlertDialog dialog = dialog(step);
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        assertExits(() -> click(dialog, DialogInterface.BUTTON_NEGATIVE));
        assertEquals("An update is required", ShadowToast.getTextOfLatestToast());
        assertTrue(step.isFinishing());
    }

    /**
     * The package list sits in an object under the same key, so dead_packages is nested twice.
     * Listing this app's own package makes the configuration step start DeadPackageActivity for
     * result.
     */
    @Test
    public void ownPackageDeadEndsTheLaunch() throws Exception{
        useRemoteConfig("{\"dead_packages\": {\"dead_packages\": [\"" + context.getPackageName() + "\"]}}");
        final LoadConfigurationActivity step = start(LoadConfigurationActivity.class, LoadConfigurationActivity.STATE);
        final ShadowActivity.IntentForResult next = shadowOf(step).getNextStartedActivityForResult();
        final DeadPackageActivity dead = start(DeadPackageActivity.class, next.intent);

        dead.findViewById(R.id.button_close).performClick();
        assertResult(dead, Activity.RESULT_CANCELED);
        // The dead screen's result is handed to the configuration step by hand with receiveResult,
        // and the step then ends with RESULT_CANCELED as well.
        shadowOf(step).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
        assertResult(step, Activity.RESULT_CANCELED);
    }

    /**
     * The negative button is Retry. The step stays open, records NOT_LICENSED as the last response
     * and shows a second dialog, whose positive button opens the store page for this package and
     * cancels the step.
     */
    @Test
    public void licenceRetryAsksAgainAndTheStorePageEndsTheLaunch(){
        final VerifyLicenseActivity step = start(VerifyLicenseActivity.class, VerifyLicenseActivity.STATE);
        click(dialog(step), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(step.isFinishing());
        assertEquals(BaseLicenseChecker.NOT_LICENSED, BaseLicenseChecker.getLastResponseCode());

        final AlertDialog again = dialog(step);
        assertEquals("Licence not verified", text(again, androidx.appcompat.R.id.alertTitle));
        click(again, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + context.getPackageName(), shadowOf(step).getNextStartedActivity().getDataString());
        assertResult(step, Activity.RESULT_CANCELED);
    }

    /**
     * The neutral button cancels the step; LauncherActivityTest shows that the launcher then
     * exits.
     */
    @Test
    public void licenceExitEndsTheLaunch(){
        final VerifyLicenseActivity step = start(VerifyLicenseActivity.class, VerifyLicenseActivity.STATE);
        click(dialog(step), DialogInterface.BUTTON_NEUTRAL);
        assertResult(step, Activity.RESULT_CANCELED);
    }

    /**
     * Agreeing is persisted: shouldShow goes from true to false once the agree button has finished
     * the step with RESULT_OK.
     */
    @Test
    public void refundPolicyAgreedOnceIsSkipped(){
        assertTrue(RefundPolicyActivity.STATE.shouldShow(context));
        final RefundPolicyActivity step = start(RefundPolicyActivity.class, RefundPolicyActivity.STATE);
        step.findViewById(R.id.button_agree).performClick();
        assertResult(step, Activity.RESULT_OK);
        assertFalse(RefundPolicyActivity.STATE.shouldShow(context));
    }

    @Test
    public void changelogShownThenSkippedOnceTurnedOff(){
        final ChangelogActivity step = start(ChangelogActivity.class, ChangelogActivity.STATE);
        assertNotNull(step.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
        step.findViewById(R.id.button_continue).performClick();
        assertResult(step, Activity.RESULT_OK);

        // With the setting off, the launcher passes from the step before straight to the one after
        setBoolean("show_change_log", false);
        // A newly built launcher starts a step at once. That pending intent is consumed here, so
        // the next read returns the one started by showNextState.
        final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(launcher).getNextStartedActivityForResult();
        CheckUpdatesActivity.STATE.finished.set(true);
        // After setUp the changelog sits at index 6, so stepIndex becomes 5, the step just before
        // it. With show_change_log off, showNextState passes over the changelog and starts
        // LoadApplicationsActivity.
        launcher.viewModel.stepIndex = LauncherViewModel.steps.indexOf(ChangelogActivity.STATE) - 1;
        launcher.viewModel.showNextState();
        assertEquals(LoadApplicationsActivity.class.getName(), shadowOf(launcher).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * Clears the once-per-process flag so the dialog shows on every call; whichever button is
     * pressed, the step must finish with RESULT_OK.
     */
    private BatteryOptimizationActivity battery(final int button){
        BatteryOptimizationDialogFragment.shown.set(false);
        final BatteryOptimizationActivity step = start(BatteryOptimizationActivity.class, BatteryOptimizationActivity.STATE);
        click(dialog(step), button);
        assertResult(step, Activity.RESULT_OK);
        return step;
    }

    /**
     * The positive button opens the system's battery optimization settings. The negative one hides
     * the prompt only while the shown flag stays set, and the neutral one hides it even after the
     * flag is cleared.
     */
    @Test
    public void batteryPromptYesNeverNo(){
        final BatteryOptimizationActivity yes = battery(DialogInterface.BUTTON_POSITIVE);
        assertEquals("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", shadowOf(yes).getNextStartedActivity().getAction());

        battery(DialogInterface.BUTTON_NEGATIVE);
        // No: not again in this process, but again in the next one
        assertFalse(BatteryOptimizationActivity.STATE.shouldShow(context));
        BatteryOptimizationDialogFragment.shown.set(false);
        assertTrue(BatteryOptimizationActivity.STATE.shouldShow(context));

        battery(DialogInterface.BUTTON_NEUTRAL);
        BatteryOptimizationDialogFragment.shown.set(false);
        assertFalse(BatteryOptimizationActivity.STATE.shouldShow(context));
    }

    /**
     * The step may finish after start has returned, so waitFor polls, idling the main looper,
     * until it finishes with RESULT_OK.
     */
    @Test
    public void rootFoundWithSuOnPath(){
        final CheckRootActivity step = start(CheckRootActivity.class, CheckRootActivity.STATE);
        waitFor(step::isFinishing);
        assertResult(step, Activity.RESULT_OK);
    }

    /**
     * Registers one package with a single service in Robolectric's package manager, with sourceDir
     * set on its ApplicationInfo. It then checks that the loading step finishes with RESULT_OK and
     * that ApplicationWatcher lists that service first for the package.
     */
    @Test
    public void applicationsLoadedWithTheirComponents(){
        final PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = "/data/app/com.example.notes/base.apk";
        final ServiceInfo service = new ServiceInfo();
        service.packageName = info.packageName;
        service.name = "com.example.notes.SyncService";
        service.applicationInfo = info.applicationInfo;
        info.services = new ServiceInfo[]{service};
        shadowOf(context.getPackageManager()).installPackage(info);

        final LoadApplicationsActivity step = start(LoadApplicationsActivity.class, LoadApplicationsActivity.STATE);
        waitFor(step::isFinishing);
        assertResult(step, Activity.RESULT_OK);
        assertEquals("com.example.notes.SyncService", ApplicationWatcher.getInstance().getApplication("com.example.notes").services.get(0).info.name);
    }
}
