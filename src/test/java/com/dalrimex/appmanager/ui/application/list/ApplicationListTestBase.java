/*
 * Provides a shared fixture for the application list tests. setUp installs three packages into
 * Robolectric's shadow package manager and adds a boot-completed receiver for one of them. A
 * subclass then calls start to launch MainActivity and wait until the list has rows. The helpers
 * list, current, shown, selected, row and tap all read or drive the activity that start created,
 * so they only work after start. tearDown destroys that activity and clears the static
 * ApplicationWatcher and AppManagerDatabase instances, so the next test builds fresh ones.
 */
package com.dalrimex.appmanager.ui.application.list;

import static app.MainLooper.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.room.AppManagerDatabase;
import com.dalrimex.appmanager.ui.MainActivity;
import com.dalrimex.appmanager.widgets.ComponentEntryView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.components.entries.ApplicationEntry;

/**
 The main screen started from its intent on packages installed through the package manager: Notes (enabled,
 starts at boot), Radio (disabled) and Maps (a system application with a disabled service)
 */
public abstract class ApplicationListTestBase{

    /**
     * This application's package manager is the one whose shadow receives every install in setUp.
     */
    protected final Application context = RuntimeEnvironment.getApplication();
    /**
     * Stays null until start runs; helpers that call controller.get() throw NullPointerException
     * before then.
     */
    protected ActivityController<MainActivity> controller;

    @Before
    public void setUp(){
        install("com.example.notes", "Notes", true, false);
        install("com.example.radio", "Radio", false, false);
        install("com.example.maps", "Maps", true, true);
        final ActivityInfo boot = new ActivityInfo();
        boot.packageName = "com.example.notes";
        boot.name = "com.example.notes.BootReceiver";
        boot.applicationInfo = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.example.notes").applicationInfo;
        shadowOf(context.getPackageManager()).addOrUpdateReceiver(boot);
        // The BOOT_COMPLETED filter is registered for the receiver's exact component, so intent
        // queries for that action resolve to Notes.
        shadowOf(context.getPackageManager()).addIntentFilterForReceiver(new ComponentName(boot.packageName, boot.name), new IntentFilter("android.intent.action.BOOT_COMPLETED"));
    }

    @After
    public void tearDown(){
        // A test that never called start leaves controller null, so nothing is destroyed.
        if(controller != null){
            controller.pause().stop().destroy();
        }
        // quitSafely stops the watcher's looper once already-due messages are handled. Nulling the
        // static instance stops the next test from reusing a watcher whose looper has ended.
        if(ApplicationWatcher.instance != null){
            ApplicationWatcher.instance.handler.getLooper().quitSafely();
            ApplicationWatcher.instance = null;
        }
        // Without this, a later test would see this test's static database instance.
        AppManagerDatabase.instance = null;
    }

    /**
     Starts the main screen and waits until its list shows the installed applications
     */
    protected ApplicationListFragment start(){
        // Calling start a second time first destroys the previous activity, so only one
        // MainActivity is alive at once.
        if(controller != null){
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Both conditions must hold. The loading flag must equal FALSE; null or TRUE keep waiting,
        // and Boolean.FALSE.equals tolerates null. The adapter must also have at least one row,
        // which is why the fixture always installs packages first.
        waitFor(() -> Boolean.FALSE.equals(ApplicationWatcher.getLoadingState().getValue()) && list().applicationsAdapter.getItemCount() > 0);
        return list();
    }

    protected Fragment current(){
        // The activity's primary navigation fragment is the host; its child manager's primary
        // navigation fragment is the destination currently shown.
        return controller.get().getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected ApplicationListFragment list(){
        // Unlike current, this takes the host's first child fragment, so the cast fails if another
        // destination sits at index 0.
        return (ApplicationListFragment)controller.get().getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getFragments().get(0);
    }

    /**
     The packages of the rows, in order
     */
    protected String shown(){
        final StringBuilder packages = new StringBuilder();
        for(int i = 0; i < list().applicationsAdapter.getItemCount(); i++){
            // Keys are joined with single spaces; with no rows the result is an empty string.
            packages.append(i == 0 ? "" : " ").append(list().applicationsAdapter.getItem(i).getKey());
        }
        return packages.toString();
    }

    protected String selected(){
        final StringBuilder packages = new StringBuilder();
        for(final ApplicationEntry entry : list().getSelectedEntries()){
            packages.append(packages.length() == 0 ? "" : " ").append(entry.getKey());
        }
        return packages.toString();
    }

    protected ComponentEntryView row(final int position){
        // findViewByPosition returns null for a row that is not laid out, which makes tap throw.
        return (ComponentEntryView)list().binding.header.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    protected void tap(final int position, final boolean longPress){
        final View row = row(position);
        // Row bounds are in the RecyclerView's coordinates, so the point is the row's centre; for
        // example, top 100 and height 60 give y = 130.
        final float x = row.getLeft() + row.getWidth() / 2f;
        final float y = row.getTop() + row.getHeight() / 2f;
        // Both events share one downTime so the list treats them as a single gesture.
        final long down = SystemClock.uptimeMillis();
        list().binding.header.recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the press for 1000 ms of looper time is long enough for a long press to be
        // detected; 10 ms gives a plain tap.
        idle(longPress ? 1000 : 10);
        list().binding.header.recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The 500 ms after the release lets posted click and selection callbacks run before the
        // caller asserts.
        idle(500);
    }

    protected static void idle(final long millis){
        // idleFor moves the paused main looper's clock forward by millis and runs every task due
        // by then; 0 runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }


    /**
     * The system flag picks the sourceDir prefix; for Maps it gives
     * "/system/app/com.example.maps/base.apk". Only system packages get a single disabled service
     * named packageName + ".SyncService".
     */
    private void install(final String packageName, final String label, final boolean enabled, final boolean system){
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.enabled = enabled;
        info.applicationInfo.sourceDir = (system ? "/system/app/" : "/data/app/") + packageName + "/base.apk";
        if(system){
            final ServiceInfo service = new ServiceInfo();
            service.packageName = packageName;
            service.name = packageName + ".SyncService";
            // The service shares the package's ApplicationInfo object rather than a separate one.
            service.applicationInfo = info.applicationInfo;
            service.enabled = false;
            info.services = new ServiceInfo[]{service};
        }
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}
