/*
 * Starts LauncherActivity from the package's launch intent and follows it through its chain of
 * step activities until the licence step refuses. The launcher starts each step for result; step()
 * picks up that intent, runs the step activity and, when the step finishes on its own, hands its
 * result code back so the launcher starts the next one. The intent is kept in stepIntent, so a
 * step that waits on a dialog can have its result delivered later. tearDown quits the application
 * watcher's looper and clears the static singletons left by the launch.
 */
package com.dalrimex.appmanager.ui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.room.AppManagerDatabase;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.batteryoptimization.BatteryOptimizationActivity;
import com.dalrimex.appmanager.ui.changelog.ChangelogActivity;
import com.dalrimex.appmanager.ui.checkroot.CheckRootActivity;
import com.dalrimex.appmanager.ui.launcher.activities.checkupdates.CheckUpdatesActivity;
import com.dalrimex.appmanager.ui.launcher.activities.loadapplications.LoadApplicationsActivity;
import com.dalrimex.appmanager.ui.launcher.activities.loadconfiguration.LoadConfigurationActivity;
import com.dalrimex.appmanager.ui.launcher.activities.verifylicense.VerifyLicenseActivity;
import com.dalrimex.appmanager.ui.refundpolicy.RefundPolicyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.launcher.LauncherViewModel;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest{

    private final Context context = RuntimeEnvironment.getApplication();

    private LauncherActivity launcher;

    private Intent stepIntent;

    /**
     * Unlike the guarded tearDown in LauncherStepsTest, this one expects an ApplicationWatcher
     * instance to exist after the test and fails otherwise.
     */
    @After
    public void tearDown(){
        ApplicationWatcher.instance.handler.getLooper().quitSafely();
        ApplicationWatcher.instance = null;
        AppManagerDatabase.instance = null;
    }

    /**
     Checks the title of the step on the splash, runs the step the launcher started and returns it
     */
    private <T extends Activity> T step(final Class<T> type, final String title){
        // Only a finished step's result is delivered here. A step still showing a dialog is left
        // to the caller, who delivers stepIntent's result once the dialog has been answered.
        assertEquals(title, launcher.binding.splash.statusText.getText().toString());
        stepIntent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), stepIntent.getComponent().getClassName());
        final T step = LauncherStepsTest.start(type, stepIntent);
        if(step.isFinishing()){
            shadowOf(launcher).receiveResult(stepIntent, shadowOf(step).getResultCode(), null);
        }
        return step;
    }

    @Test
    public void startRunsTheStepsInOrderUntilTheLicenceRefusal(){
        // Each Application start inserts the battery and root steps again: keep those of this start
        LauncherViewModel.steps.subList(6, LauncherViewModel.insertIndex.getAndSet(6)).clear();
        // The trim before this keeps indices 0 to 5 and drops those from 6 up to the old
        // insertIndex, then sets insertIndex back to 6. With insertIndex at 8, for example,
        // entries 6 and 7 go, leaving exactly the eight steps listed here.
        assertEquals(List.of(CheckUpdatesActivity.STATE, LoadConfigurationActivity.STATE, VerifyLicenseActivity.STATE,
                RefundPolicyActivity.STATE, BatteryOptimizationActivity.STATE, CheckRootActivity.STATE,
                ChangelogActivity.STATE, LoadApplicationsActivity.STATE), LauncherViewModel.steps);

        // This is the launch intent registered for this package, so the launcher starts from the
        // same intent a home screen would use.
        final Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launcher = Robolectric.buildActivity(LauncherActivity.class, start).setup().get();
        assertEquals("App Manager: 6.1.1 (228)", ((TextView)launcher.findViewById(R.id.text_view_version)).getText().toString());

        step(CheckUpdatesActivity.class, "Checking for updates");
        step(LoadConfigurationActivity.class, "Loading the configuration");
        // Unlike the two steps before it, the licence step does not finish on its own; it stays
        // open on the refusal dialog whose three buttons are checked below.
        final VerifyLicenseActivity licence = step(VerifyLicenseActivity.class, "Verifying the licence");

        assertFalse(licence.isFinishing());
        final AlertDialog dialog = LauncherStepsTest.dialog(licence);
        assertEquals("This copy of App Manager has no licence. Buy it in the store, or try again.", LauncherStepsTest.text(dialog, android.R.id.message));
        assertEquals("Store", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        // Exit fails the step, and a failed step ends the application
        LauncherStepsTest.click(dialog, DialogInterface.BUTTON_NEUTRAL);
        // The neutral button ends the step with its result code, and passing that result to the
        // launcher must call System.exit with status 0, which assertExits intercepts.
        LauncherStepsTest.assertExits(() -> shadowOf(launcher).receiveResult(stepIntent, shadowOf(licence).getResultCode(), null));
        assertTrue(launcher.isFinishing());
    }
}
