/*
 * Places widgets with the shadow AppWidgetManager and reads their views back to check the text and
 * layouts the provider draws. The licence answer lives in the static
 * BaseLicenseChecker.lastResponseCode, which is reset to 0 before and after each test so one
 * test's answer cannot reach the next. Broadcasts sent by the test or the licence service are not
 * delivered by themselves. deliverBroadcasts hands each one to a fresh provider and then clears
 * them, so the views only reflect those broadcasts after it is called.
 */
package com.dalrimex.appmanager.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalrimex.appmanager.licensing.LicenseCheckerService;
import com.dalrimex.appmanager.root_20201007.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.HashSet;
import java.util.Set;

import app.core.base.AppContextBase;
import app.licensing.BaseLicenseChecker;
import app.settings.ApplicationsWidgetSettings;

/**
 The widget provider builds the views of each widget from the licence check's answer, and drops a deleted
 widget's settings and draws the others again
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationsWidgetProviderTest{

    private final Application context = RuntimeEnvironment.getApplication();

    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp(){
        AppContextBase.context = context;
        BaseLicenseChecker.lastResponseCode.set(0);
        widgets = shadowOf(AppWidgetManager.getInstance(context));
    }

    /**
     Hands the broadcasts sent to the provider to a new instance of it, as the system does with a manifest receiver
     */
    private void deliverBroadcasts(){
        for(final Intent intent : shadowOf(context).getBroadcastIntents()){
            // A new provider object per broadcast, so nothing can carry over in its instance
            // fields.
            new ApplicationsWidgetProvider().onReceive(context, intent);
        }
        // Cleared so that a later call does not deliver the same intents a second time.
        shadowOf(context).clearBroadcastIntents();
    }

    @After
    public void tearDown(){
        BaseLicenseChecker.lastResponseCode.set(0);
    }

    /**
     * Reads a TextView's text from the view the shadow built last for that widget.
     */
    private String text(final int widgetId, final int viewId){
        return ((TextView)widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    @Test
    public void eachWidgetShowsTheRefusalOnceTheLicenceServiceHasAsked(){
        final int[] ids = widgets.createWidgets(ApplicationsWidgetProvider.class, R.layout.application_widget, 2);
        // Before any answer, a widget shows the checking message, and placing the widgets has
        // started the licence service.
        assertEquals("Checking license…", text(ids[1], R.id.message));
        final Intent started = shadowOf(context).getNextStartedService();
        assertEquals(LicenseCheckerService.class.getName(), started.getComponent().getClassName());

        // The service runs its command once here; its result only reaches the widgets through the
        // broadcasts delivered next.
        Robolectric.buildService(LicenseCheckerService.class, started).create().startCommand(0, 1);
        deliverBroadcasts();
        for(final int id : ids){
            // With the refusal, every widget shows the upgrade message, the unlicensed layout and
            // no licensed layout.
            assertEquals("Upgrade to the Pro version", text(id, R.id.message));
            assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.unlicensed_layout).getVisibility());
            assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.licensed_layout).getVisibility());
        }
    }

    @Test
    public void deletingAWidgetClearsItsSettingsAndDrawsTheOthersAgain(){
        final int[] ids = widgets.createWidgets(ApplicationsWidgetProvider.class, R.layout.application_widget, 2);
        final int id = ids[0];
        final ApplicationsWidgetSettings settings = new ApplicationsWidgetSettings(context);
        settings.setWidgetApplications(id, new HashSet<>(Set.of("com.example.notes")));
        // A second id, ten above the deleted one, holds its own set to show that deleting touches
        // only the deleted id.
        settings.setWidgetApplications(id + 10, new HashSet<>(Set.of("com.example.maps")));
        // The title is written straight to the preferences under "title_" plus the id, the key the
        // delete must clear.
        settings.preferences.edit().putString("title_" + id, "Work").commit();

        // The refusal is set before the delete, so the redraw of the remaining widget shows the
        // upgrade text.
        BaseLicenseChecker.lastResponseCode.set(BaseLicenseChecker.NOT_LICENSED);
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(new ComponentName(context, ApplicationsWidgetProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        deliverBroadcasts();
        assertEquals("Upgrade to the Pro version", text(ids[1], R.id.message));

        // A fresh settings object reads what the delete left in the preferences.
        final ApplicationsWidgetSettings after = new ApplicationsWidgetSettings(context);
        assertTrue(after.getWidgetApplications(id).isEmpty());
        // With the stored title gone, the default title comes back.
        assertEquals("Enter a title", after.getWidgetTitle(id));
        assertEquals(Set.of("com.example.maps"), after.getWidgetApplications(id + 10));
        // the same settings object forgets the set it had read
        settings.clearWidgetSettings(id + 10);
        assertTrue(settings.getWidgetApplications(id + 10).isEmpty());
    }
}
