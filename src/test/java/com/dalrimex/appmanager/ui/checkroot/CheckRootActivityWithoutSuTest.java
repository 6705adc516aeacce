/*
 * Launches CheckRootActivity through the LauncherStepsTest helpers and waits until its fragment
 * manager holds a fragment. It then checks the alert title and that the step stays open, and
 * finally presses the positive button, which ends the step with RESULT_CANCELED.
 */
package com.dalrimex.appmanager.ui.checkroot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.room.AppManagerDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.dalrimex.appmanager.ui.launcher.LauncherStepsTest.*;

/**
 Runs in a JVM whose PATH holds no su (pom.xml, execution without-su)
 */
@RunWith(RobolectricTestRunner.class)
public class CheckRootActivityWithoutSuTest{

    @After
    public void tearDown(){
        // Assumes the activity created an ApplicationWatcher; a null instance would throw here.
        ApplicationWatcher.instance.handler.getLooper().quitSafely();
        ApplicationWatcher.instance = null;
        AppManagerDatabase.instance = null;
    }

    @Test
    public void noRootSaysSoAndEndsTheLaunch(){
        final CheckRootActivity step = start(CheckRootActivity.class, CheckRootActivity.STATE);
        // dialog(step) is only called once the manager holds a fragment, since the dialog is shown
        // through one.
        waitFor(() -> !step.getSupportFragmentManager().getFragments().isEmpty());
        final AlertDialog dialog = dialog(step);
        assertEquals("Root access required", text(dialog, androidx.appcompat.R.id.alertTitle));
        // Showing the dialog alone must not end the launch; only the button press does.
        assertFalse(step.isFinishing());

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertResult(step, Activity.RESULT_CANCELED);
    }
}
