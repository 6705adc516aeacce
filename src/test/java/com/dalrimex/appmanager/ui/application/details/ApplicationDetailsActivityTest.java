/*
 * Exercises the application details screen against packages registered in Robolectric's package
 * manager shadow. setUp points AppContextBase at the test application, installs a notes package,
 * starts ApplicationWatcher and waits until its loading state turns false. tearDown stops the
 * watcher thread and clears the watcher and database singletons. Tests open the screen with a
 * package_name extra, then drive its tab pager, search field, selection action mode, menu dialogs
 * and launch chooser. Operations handed to ComponentOperationService are run by runService and
 * checked against the lines added to the file named by PM_LOG and against the recorded history.
 */
package com.dalrimex.appmanager.ui.application.details;

import static app.HistoryRecords.history;
import static app.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.components.service.ComponentOperationService;
import com.dalrimex.appmanager.room.AppManagerDatabase;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.widgets.ComponentEntryView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import app.core.base.AppContextBase;
import app.ui.components.list.ComponentListFragment;
import app.ui.launch.LaunchActivityDialogFragment;

/**
 The details screen started as the list's navigation action starts it: an explicit intent with the extra
 {@code package_name}
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationDetailsActivityTest{

    /**
     * Installed in setUp with every kind of component and two launcher activities.
     */
    private static final String NOTES = "com.example.notes";

    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Set by open, so each test works on the screen it opened last.
     */
    private ApplicationDetailsActivity activity;

    @Before
    public void setUp(){
        // Set before the install and the watcher, so both run against the same Robolectric
        // application.
        AppContextBase.context = context;
        // The two launcher activities plus the unlisted AboutActivity make the three activities
        // counted later.
        install(NOTES, true, ".MainActivity", ".SettingsActivity");
        ApplicationWatcher.getInstance();
        // waitFor blocks until the watcher's first load has finished. Boolean.FALSE.equals treats
        // a value that is still null as not done.
        waitFor(() -> Boolean.FALSE.equals(ApplicationWatcher.getLoadingState().getValue()));
    }

    @After
    public void tearDown(){
        // No null check is needed here, because setUp always creates the watcher.
        ApplicationWatcher.instance.handler.getLooper().quitSafely();
        ApplicationWatcher.instance = null;
        AppManagerDatabase.instance = null;
    }

    @Test
    public void showsTheComponentsOfEachTypeWithTheirCountsAndTypingNarrowsThem(){
        open(NOTES);
        assertEquals(NOTES, activity.binding.header.views.titleView.getText().toString());
        assertEquals("Notes", activity.binding.header.views.subtitleView.getText().toString());
        // The counts follow install: three activities, plus one each of provider, receiver and the
        // disabled service.
        assertEquals("Activities (3) Providers (1) Receivers (1) Services (1)", tabTitles());
        assertEquals(List.of(NOTES + ".MainActivity", NOTES + ".SettingsActivity", NOTES + ".AboutActivity"), rows(page(0)));

        // Text in the title field filters every tab at once. "setting" matches only
        // SettingsActivity despite the capital S, so the other counts drop to 0.
        activity.binding.titleView.setText("setting");
        idle();
        assertEquals("Activities (1) Providers (0) Receivers (0) Services (0)", tabTitles());
        assertEquals(List.of(NOTES + ".SettingsActivity"), rows(page(0)));

        // The end icon of the search field's input layout clears the query, which brings back
        // every count and row.
        activity.binding.searchField.views.inputLayout.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        idle();
        assertEquals("Activities (3) Providers (1) Receivers (1) Services (1)", tabTitles());
        assertEquals(3, rows(page(0)).size());
    }

    @Test
    public void selectedComponentsAreDisabledOrEnabledThroughPmAndRecorded() throws Exception{
        open(NOTES);
        final ComponentListFragment<?> activities = page(0);
        // A click while nothing is selected opens the action mode with that row selected, and the
        // title shows the selected count.
        row(activities, 0).performClick();
        idle();
        assertEquals("1", activity.viewModel.getActionMode().getTitle().toString());
        assertEquals(View.VISIBLE, activities.binding.bottomNavigation.getVisibility());
        // Swiping between pages is off while the action mode is open and comes back once it ends.
        assertFalse(activity.binding.componentPager.isUserInputEnabled());
        // Every selected activity is enabled, so only disable is offered.
        assertTrue(activities.binding.bottomNavigation.getMenu().findItem(R.id.action_disable).isEnabled());
        assertFalse(activities.binding.bottomNavigation.getMenu().findItem(R.id.action_enable).isEnabled());

        activity.viewModel.getActionMode().getMenu().performIdentifierAction(R.id.action_select_all, 0);
        idle();
        assertEquals("3", activity.viewModel.getActionMode().getTitle().toString());
        // System.getenv returns null when PM_LOG is unset, and new File(null) then throws, so the
        // variable must be set. Lines already present are counted so that only this test's lines
        // are compared, and a missing file counts as 0.
        final File log = new File(System.getenv("PM_LOG"));
        final int before = log.exists() ? Files.readAllLines(log.toPath()).size() : 0;
        activities.binding.bottomNavigation.findViewById(R.id.action_disable).performClick();
        idle();
        // The action mode ends as the operations start
        assertNull(activity.viewModel.getActionMode());
        assertEquals(View.GONE, activities.binding.bottomNavigation.getVisibility());
        assertTrue(activity.binding.componentPager.isUserInputEnabled());
        // The screen only starts the service; runService builds and runs it so that the commands
        // reach the log.
        runService();

        // The disabled service offers only enable
        activity.binding.componentPager.setCurrentItem(3, false);
        idle();
        final ComponentListFragment<?> services = page(3);
        row(services, 0).performClick();
        idle();
        assertFalse(services.binding.bottomNavigation.getMenu().findItem(R.id.action_disable).isEnabled());
        services.binding.bottomNavigation.findViewById(R.id.action_enable).performClick();
        idle();
        runService();

        final List<String> lines = Files.readAllLines(log.toPath());
        // "list packages" lines are dropped and the rest are sorted, so the check holds in
        // whatever order the three disables ran. Each command names the component as
        // package/class.
        assertEquals(List.of("disable " + NOTES + "/" + NOTES + ".AboutActivity", "disable " + NOTES + "/" + NOTES + ".MainActivity",
                "disable " + NOTES + "/" + NOTES + ".SettingsActivity", "enable " + NOTES + "/" + NOTES + ".SyncService"),
                lines.subList(before, lines.size()).stream().filter(line -> !line.equals("list packages")).sorted().toList());
        // The history must hold one entry per operation, named by its verb and the class, compared
        // as a set.
        assertEquals(new TreeSet<>(List.of("Disable " + NOTES + ".AboutActivity", "Disable " + NOTES + ".MainActivity",
                "Disable " + NOTES + ".SettingsActivity", "Enable " + NOTES + ".SyncService")), history(context, 4, data -> data.name));
    }

    @Test
    public void clearDataAndUninstallRunOnlyOnceConfirmed() throws Exception{
        open(NOTES);
        // menuDialog clicks the item and returns the dialog of the first DialogFragment found.
        AlertDialog dialog = menuDialog(R.id.action_clear_data);
        assertEquals("Clear the data of Notes?", ((TextView)dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Cancelling starts no service, so nothing reaches the log.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(context).getNextStartedService());

        final File log = new File(System.getenv("PM_LOG"));
        final int before = log.exists() ? Files.readAllLines(log.toPath()).size() : 0;
        dialog = menuDialog(R.id.action_clear_data);
        assertEquals("Clear data", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        runService();
        // The progress dialog named the package while the service ran, and closed when it ended
        assertEquals(NOTES, activity.progressViewModel.message.getValue());
        assertFalse(activity.progressViewModel.visible.getValue());

        dialog = menuDialog(R.id.action_uninstall);
        assertEquals("Uninstall Notes?", ((TextView)dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Confirming the uninstall starts a new service intent, which runService takes from the
        // shadow's queue.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        runService();

        final List<String> lines = Files.readAllLines(log.toPath());
        // Unsorted here, so the log must show clear before uninstall, the order in which they were
        // confirmed.
        assertEquals(List.of("clear " + NOTES, "uninstall " + NOTES),
                lines.subList(before, lines.size()).stream().filter(line -> !line.equals("list packages")).toList());
    }

    @Test
    public void theLaunchChooserStartsTheChosenLauncherActivity(){
        open(NOTES);
        assertTrue(activity.binding.toolbar.getMenu().findItem(R.id.action_launch).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_launch);
        idle();
        // With two launcher activities the screen shows a chooser instead of starting one.
        final LaunchActivityDialogFragment chooser = dialog(LaunchActivityDialogFragment.class);
        final RecyclerView list = chooser.getDialog().findViewById(R.id.recycler_view);
        // The chooser lists only the two launcher activities, with SettingsActivity second;
        // AboutActivity has no launcher filter.
        assertEquals(2, list.getChildCount());
        assertEquals(NOTES + ".SettingsActivity", ((ComponentEntryView)list.getChildAt(1)).views.titleView.getText().toString());

        list.getChildAt(1).performClick();
        idle();
        // Picking a row starts that component and removes the chooser.
        assertEquals(new ComponentName(NOTES, NOTES + ".SettingsActivity"), shadowOf(activity).getNextStartedActivity().getComponent());
        assertFalse(chooser.isAdded());
    }

    @Test
    public void aSingleLauncherActivityStartsAtOnceAndNoneHidesTheLaunchItem(){
        // radio has one launcher activity and sync has none; neither gets the extra components.
        install("com.example.radio", false, ".PlayerActivity");
        install("com.example.sync", false);
        open("com.example.radio");
        shadowOf(activity).clickMenuItem(R.id.action_launch);
        idle();
        // With exactly one launcher, the activity starts at once and no chooser fragment is added.
        assertEquals(new ComponentName("com.example.radio", "com.example.radio.PlayerActivity"), shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(fragment -> fragment instanceof LaunchActivityDialogFragment));

        // Opening a second package replaces the activity field; a package with no launcher hides
        // the launch item.
        open("com.example.sync");
        assertFalse(activity.binding.toolbar.getMenu().findItem(R.id.action_launch).isVisible());
    }

    @Test
    public void aPackageThatIsNotInstalledClosesTheScreen(){
        // No such package is installed, so the screen finishes itself right after setup.
        open("com.example.missing");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLauncherActivityThatCannotStartIsReported(){
        install("com.example.radio", false, ".PlayerActivity");
        open("com.example.radio");
        // The activity went away after the entry was read
        shadowOf(context.getPackageManager()).removeActivity(new ComponentName("com.example.radio", "com.example.radio.PlayerActivity"));
        // With checkActivities(true), starting an intent that resolves to nothing throws
        // ActivityNotFoundException as it would on a device. The screen has to turn that into the
        // toast checked below.
        shadowOf(context).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_launch);
        idle();
        assertEquals("The activity could not be started", ShadowToast.getTextOfLatestToast());
    }

    private void open(final String packageName){
        final Intent intent = new Intent(context, ApplicationDetailsActivity.class).putExtra("package_name", packageName);
        activity = Robolectric.buildActivity(ApplicationDetailsActivity.class, intent).setup().get();
        // Idling runs the work that the screen queued during setup, so the header and tabs are
        // filled before anything is asserted.
        idle();
    }

    private String tabTitles(){
        final StringBuilder titles = new StringBuilder();
        for(int position = 0; position < activity.binding.tabLayout.getTabCount(); position++){
            // Titles are joined with single spaces, for example "Activities (3) Providers (1)" for
            // the first two tabs.
            titles.append(position == 0 ? "" : " ").append(activity.binding.tabLayout.getTabAt(position).getText());
        }
        return titles.toString();
    }

    private ComponentListFragment<?> page(final int position){
        // ViewPager2 tags its fragments "f" plus the item position. A page not created yet gives
        // null, which the cast passes through.
        return (ComponentListFragment<?>)activity.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    private static View row(final ComponentListFragment<?> page, final int position){
        // findViewByPosition returns null for a row that is not laid out, so callers must ask for
        // visible rows only.
        return page.binding.header.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    private static List<String> rows(final ComponentListFragment<?> page){
        final RecyclerView list = page.binding.header.recyclerView;
        final List<String> names = new ArrayList<>();
        // Only attached children are read, so the names are the rows currently laid out, not the
        // whole adapter.
        for(int index = 0; index < list.getChildCount(); index++){
            names.add(((ComponentEntryView)list.getChildAt(index)).views.titleView.getText().toString());
        }
        return names;
    }

    private <T extends Fragment> T dialog(final Class<T> type){
        for(final Fragment fragment : activity.getSupportFragmentManager().getFragments()){
            if(type.isInstance(fragment)){
                return type.cast(fragment);
            }
        }
        // Fails the test when no fragment of the requested type is added.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private AlertDialog menuDialog(final int itemId){
        shadowOf(activity).clickMenuItem(itemId);
        idle();
        // Any DialogFragment matches, so the wanted dialog has to be the first one in the
        // manager's list.
        return (AlertDialog)dialog(DialogFragment.class).getDialog();
    }

    /**
     Runs the service that the screen started to its end
     */
    private void runService(){
        final Intent intent = shadowOf(context).getNextStartedService();
        // startCommand(0, 1) delivers the intent with no flags and start id 1. waitFor then polls
        // until isRunning turns false, so the work has ended before the log is read.
        assertEquals(new ComponentName(context, ComponentOperationService.class), intent.getComponent());
        Robolectric.buildService(ComponentOperationService.class, intent).create().startCommand(0, 1);
        waitFor(() -> !ComponentOperationService.isRunning());
    }

    /**
     A package with an activity that no launcher lists and, when asked, a provider, a receiver and a disabled service
     */
    private void install(final String packageName, final boolean withComponents, final String... launchers){
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = true;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        // Every package gets the label Notes, whatever its name.
        info.applicationInfo.nonLocalizedLabel = "Notes";
        if(withComponents){
            info.services = new ServiceInfo[]{component(new ServiceInfo(), packageName, ".SyncService", info.applicationInfo)};
            // The service is the only disabled component, which is why selecting it offers only
            // enable.
            info.services[0].enabled = false;
            info.receivers = new ActivityInfo[]{component(new ActivityInfo(), packageName, ".BootReceiver", info.applicationInfo)};
            info.providers = new ProviderInfo[]{component(new ProviderInfo(), packageName, ".NotesProvider", info.applicationInfo)};
            // The provider's authority is set to the package name.
            info.providers[0].authority = packageName;
        }
        shadowOf(context.getPackageManager()).installPackage(info);
        if(withComponents){
            // AboutActivity gets no intent filter, so it counts as an activity but never as a
            // launcher.
            shadowOf(context.getPackageManager()).addOrUpdateActivity(component(new ActivityInfo(), packageName, ".AboutActivity", info.applicationInfo));
        }
        for(final String launcher : launchers){
            // Each launcher gets a MAIN filter with the LAUNCHER category, which is what launcher
            // queries match.
            final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(context.getPackageManager()).addOrUpdateActivity(component(new ActivityInfo(), packageName, launcher, info.applicationInfo));
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName(packageName, packageName + launcher), filter);
        }
    }

    private static <T extends android.content.pm.ComponentInfo> T component(final T component, final String packageName, final String name, final ApplicationInfo application){
        component.packageName = packageName;
        // Names are relative to the package, so ".SyncService" becomes
        // com.example.notes.SyncService.
        component.name = packageName + name;
        component.applicationInfo = application;
        // Enabled by default; callers change single components afterwards.
        component.enabled = true;
        return component;
    }

    private static void idle(){
        // Runs every task due now on the paused main looper; delayed tasks wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
