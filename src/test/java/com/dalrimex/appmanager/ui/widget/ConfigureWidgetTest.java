/*
 * Configures an applications widget through ConfigureWidgetActivity, started from the intent a
 * widget host sends. After each change it checks both the ApplicationsWidgetSettings stored for
 * the widget's id and the preview fragment. WidgetTestSupport sets up two example packages before
 * the test and undoes that afterwards. The helpers find views by type in a dialog's view tree and
 * lay out the preference list so that a preference's row view exists. The test is one ordered
 * scenario, each step building on the state left by the one before.
 */
package com.dalrimex.appmanager.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.widget.configure.ConfigureWidgetActivity;
import com.dalrimex.appmanager.ui.widget.configure.fragments.ConfigureWidgetSettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.settings.ApplicationsWidgetSettings;
import app.ui.select.SelectApplicationsDialogFragment;
import app.widget.configure.preview.ConfigureWidgetPreviewFragment;

/**
 A widget configured from the host's intent: applications picked in the select dialog, colour and title, the
 preview following each, an application removed again, and Save returning the widget's id
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigureWidgetTest{

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp(){
        WidgetTestSupport.start(context, "com.example.notes", "com.example.maps");
    }

    @After
    public void tearDown(){
        WidgetTestSupport.stop(context);
    }

    /**
     * Runs everything queued on the main looper, such as showing dialog fragments and applying
     * preference changes, before the next check.
     */
    private static void idle(){
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first walk that adds a view before its children, so matches come back in layout tree
     * order; the list passed in is filled and returned.
     */
    private static <V extends View> List<V> find(final View view, final Class<V> type, final List<V> found){
        if(type.isInstance(view)){
            found.add(type.cast(view));
        }
        if(view instanceof ViewGroup){
            for(int index = 0; index < ((ViewGroup)view).getChildCount(); index++){
                find(((ViewGroup)view).getChildAt(index), type, found);
            }
        }
        return found;
    }

    /**
     * Preference rows exist only for laid-out positions. So the list is scrolled to the
     * preference's adapter position and measured and laid out at a fixed 1080 by 1920 before its
     * holder is looked up.
     */
    private static View row(final ConfigureWidgetSettingsFragment settings, final Preference preference){
        final RecyclerView list = settings.getListView();
        final int position = ((PreferenceGroup.PreferencePositionCallback)list.getAdapter()).getPreferenceAdapterPosition(preference);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aWidgetIsConfiguredFromTheHostsIntent(){
        // Every setting below is stored under widget id 9, and the per-widget preference keys
        // carry it as a suffix.
        final Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9);
        final ActivityController<ConfigureWidgetActivity> controller = Robolectric.buildActivity(ConfigureWidgetActivity.class, intent).setup();
        final ConfigureWidgetActivity activity = controller.get();
        idle();
        final ConfigureWidgetSettingsFragment settings = (ConfigureWidgetSettingsFragment)activity.getSupportFragmentManager().findFragmentById(R.id.primary_content);
        final ConfigureWidgetPreviewFragment preview = (ConfigureWidgetPreviewFragment)activity.getSupportFragmentManager().findFragmentById(R.id.widget_preview);
        final ApplicationsWidgetSettings stored = new ApplicationsWidgetSettings(context);
        // The preview title shows the number of chosen applications in brackets, none yet at this
        // point.
        assertEquals("(0)", preview.binding.actionRow.titleText.getText().toString());

        // applications: the dialog filters by name, a tap selects, OK adds them
        settings.findPreference("applications").performClick();
        idle();
        final SelectApplicationsDialogFragment select = (SelectApplicationsDialogFragment)activity.getSupportFragmentManager().getFragments().stream()
                .filter(SelectApplicationsDialogFragment.class::isInstance).findFirst().get();
        // Both packages from setUp are listed; typing maps leaves one and shows the clear button.
        assertEquals(2, select.applicationsAdapter.getItemCount());
        select.binding.searchInput.setText("maps");
        idle();
        assertEquals(1, select.applicationsAdapter.getItemCount());
        assertEquals(View.VISIBLE, select.binding.clearButton.getVisibility());
        final RecyclerView recycler = select.binding.header.recyclerView;
        // The dialog's list is measured and laid out by hand, with an AT_MOST height, so that
        // getChildAt(0) returns a row to tap.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, 1920);
        recycler.getChildAt(0).performClick();
        ((AlertDialog)select.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A new settings object reads back what OK stored, so this checks the saved set rather
        // than any in-memory state.
        assertEquals(Set.of("com.example.maps"), new ApplicationsWidgetSettings(context).getWidgetApplications(9));
        // The applications category is the last preference on the screen and gets one child per
        // chosen application; its summary and the preview count follow the same number.
        final PreferenceCategory applications = (PreferenceCategory)settings.getPreferenceScreen().getPreference(settings.getPreferenceScreen().getPreferenceCount() - 1);
        assertEquals(1, applications.getPreferenceCount());
        assertEquals("Applications: 1", applications.getSummary().toString());
        assertEquals("(1)", preview.binding.actionRow.titleText.getText().toString());

        // colour: red at full in the picker
        final Drawable before = preview.binding.actionRow.iconView.getDrawable();
        // The colour picker is found as the latest dialog shown. Its four SeekBars are collected
        // in layout order, and the one at index 1 is set to 255 before OK.
        settings.findPreference("background_color_9").performClick();
        idle();
        final AlertDialog picker = (AlertDialog)ShadowDialog.getLatestDialog();
        final List<SeekBar> channels = find(picker.getWindow().getDecorView(), SeekBar.class, new ArrayList<>());
        assertEquals(4, channels.size());
        channels.get(1).setProgress(255);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The stored colour is compared as one whole value. The preview's icon must be a different
        // drawable object, which is checked by identity rather than content.
        assertEquals(0x42FF0000, stored.getBackgroundColor(9));
        assertNotSame(before, preview.binding.actionRow.iconView.getDrawable());

        // title
        settings.findPreference("title_9").performClick();
        idle();
        // The title preference opens its edit dialog as a DialogFragment in the settings
        // fragment's parent manager, under the tag the androidx preference library uses.
        final DialogFragment titleDialog = (DialogFragment)settings.getParentFragmentManager().findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ((EditText)titleDialog.getDialog().findViewById(android.R.id.edit)).setText("Work");
        ((AlertDialog)titleDialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Work", stored.getWidgetTitle(9));
        assertEquals("Work", preview.binding.actionRow.subtitleText.getText().toString());

        // the application's delete button takes it out again
        final View delete = row(settings, applications.getPreference(0)).findViewById(android.R.id.widget_frame);
        // Pressing the row's widget_frame removes the child preference, the stored package and the
        // preview count together.
        delete.performClick();
        idle();
        assertEquals(0, applications.getPreferenceCount());
        assertTrue(new ApplicationsWidgetSettings(context).getWidgetApplications(9).isEmpty());
        assertEquals("(0)", preview.binding.actionRow.titleText.getText().toString());

        // Save hands the id back to the host
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // Save finishes the activity with RESULT_OK and an intent carrying the same widget id 9,
        // which is what the host reads back.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(9, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // Running the rest of the lifecycle destroys the activity before tearDown undoes the
        // packages.
        controller.pause().stop().destroy();
    }
}
