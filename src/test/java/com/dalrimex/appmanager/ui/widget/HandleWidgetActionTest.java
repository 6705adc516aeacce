/*
 * Drives the widget's action activity as a widget button would. Each test turns a PendingIntent
 * from HandleWidgetActionActivity.createPendingIntent back into its Intent and starts the activity
 * with it. It then reads which component operations were queued on ComponentOperationService's
 * static list. Every expectation rests on the setUp fixture: notes is enabled, maps is disabled
 * and other lies outside widget 7. The shared list and every started activity are cleared or
 * destroyed around each test.
 */
package com.dalrimex.appmanager.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.dalrimex.appmanager.components.service.ComponentOperationService;
import com.dalrimex.appmanager.settings.WidgetAction;
import com.dalrimex.appmanager.ui.widget.action.HandleWidgetActionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.components.entries.ComponentInfo;
import app.settings.ApplicationsWidgetSettings;
import app.ui.dialog.handlewidget.HandleWidgetActionDialogFragment;

/**
 The widget's buttons, started from their pending intents: disable and enable act on the widget's applications
 not yet in that state, and the toggle offers the choice in a dialog
 */
@RunWith(RobolectricTestRunner.class)
public class HandleWidgetActionTest{

    /**
     * Robolectric's application for the current test; the package manager shadow and the
     * started-service queue read below both belong to it.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Every activity started by press, kept so tearDown can destroy each one.
     */
    private final List<ActivityController<HandleWidgetActionActivity>> started = new ArrayList<>();

    @Before
    public void setUp(){
        // Notes and other are installed enabled and maps disabled, since a leading "!" marks a
        // disabled package.
        WidgetTestSupport.start(context, "com.example.notes", "!com.example.maps", "com.example.other");
        // Widget 7 shows only notes and maps, so other, though enabled, never appears in the
        // expected operations.
        new ApplicationsWidgetSettings(context).setWidgetApplications(7, new HashSet<>(Set.of("com.example.notes", "com.example.maps")));
        // The list is static, so entries left by earlier tests would otherwise show up in
        // queued().
        ComponentOperationService.operations.clear();
    }

    @After
    public void tearDown(){
        // Destroys every activity started, then empties the shared list again before
        // WidgetTestSupport releases the watcher.
        started.forEach(ActivityController::destroy);
        ComponentOperationService.operations.clear();
        WidgetTestSupport.stop(context);
    }

    private HandleWidgetActionActivity press(final int widgetId, final WidgetAction action){
        // Robolectric keeps the Intent that a PendingIntent wraps, so the activity receives
        // exactly the extras a button press would carry.
        final Intent intent = shadowOf(HandleWidgetActionActivity.createPendingIntent(context, widgetId, action)).getSavedIntent();
        final ActivityController<HandleWidgetActionActivity> controller = Robolectric.buildActivity(HandleWidgetActionActivity.class, intent).setup();
        started.add(controller);
        // Runs work posted to the main thread during start-up, so the activity's state is settled
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static List<String> queued(){
        // Each operation becomes "<operation> <package>", e.g. "Disable com.example.notes", sorted
        // so the order of queuing does not matter.
        return ComponentOperationService.operations.stream().map((ComponentInfo info) -> info.operation + " " + info.packageName).sorted().toList();
    }

    @Test
    public void disableAndEnableActOnTheWidgetsApplicationsNotInThatState(){
        // Of widget 7's packages only notes is enabled, so Disable queues notes alone.
        assertTrue(press(7, WidgetAction.Disable).isFinishing());
        assertEquals(List.of("Disable com.example.notes"), queued());
        // The queued operations are handed over by starting ComponentOperationService.
        assertEquals(ComponentOperationService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());

        ComponentOperationService.operations.clear();
        // Only maps is disabled, so Enable queues maps and nothing for notes.
        assertTrue(press(7, WidgetAction.Enable).isFinishing());
        assertEquals(List.of("Enable com.example.maps"), queued());
    }

    @Test
    public void toggleOffersTheChoiceOfTheWidgetsApplications(){
        HandleWidgetActionActivity activity = press(7, WidgetAction.Toggle);
        // The activity shows its choice as a dialog fragment, the first and only fragment the test
        // expects.
        HandleWidgetActionDialogFragment dialog = (HandleWidgetActionDialogFragment)activity.getSupportFragmentManager().getFragments().get(0);
        AlertDialog alert = (AlertDialog)dialog.getDialog();
        // One row per widget package: notes and maps.
        assertEquals(2, dialog.adapter.getItemCount());
        assertEquals("Disable", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Cancel", alert.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // The positive button is the enabling choice; only maps is disabled, so only maps is
        // queued.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("Enable com.example.maps"), queued());

        ComponentOperationService.operations.clear();
        activity = press(7, WidgetAction.Toggle);
        dialog = (HandleWidgetActionDialogFragment)activity.getSupportFragmentManager().getFragments().get(0);
        ((AlertDialog)dialog.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Cancel still closes the activity but queues nothing.
        assertEquals(List.of(), queued());
    }

    @Test
    public void eachWidgetsButtonsKeepTheirOwnPendingIntents(){
        // The two widgets' pending intents are created in turn, and the first must still carry
        // widget 1 afterwards; that would not hold if the second replaced the first's extras. A
        // missing id extra would read as the fallback 0.
        final PendingIntent first = HandleWidgetActionActivity.createPendingIntent(context, 1, WidgetAction.Enable);
        HandleWidgetActionActivity.createPendingIntent(context, 2, WidgetAction.Disable);
        assertEquals(1, shadowOf(first).getSavedIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }
}
