package app.manager.repository.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.room.AppManagerDatabase;
import com.dalrimex.appmanager.widgets.ComponentEntryView;
import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import app.components.entries.ApplicationEntry;
import app.core.base.AppContextBase;

@RunWith(RobolectricTestRunner.class)
public class ComponentEntryAdapterTest{

    private final Context context = RuntimeEnvironment.getApplication();
    private ComponentEntryAdapter<ApplicationEntry> adapter;
    private EmptyRecyclerView list;
    private TextView emptyView;

    @Before
    public void setUp(){
        AppContextBase.context = context;
        install("com.example.notes", "Notes", true);
        install("com.example.radio", "Radio", false);
        // The list as the screens build it: an EmptyRecyclerView in a plain activity
        final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final FrameLayout root = new FrameLayout(activity);
        list = new EmptyRecyclerView(activity, null);
        emptyView = new TextView(activity);
        root.addView(list);
        root.addView(emptyView);
        activity.setContentView(root);
        adapter = new ComponentEntryAdapter<>(true);
        list.setAdapter(adapter);
        list.setEmptyView(emptyView);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter.setupTracker("ComponentEntryAdapterTest", list);
    }

    @After
    public void tearDown(){
        if(ApplicationWatcher.instance != null){
            ApplicationWatcher.instance.handler.getLooper().quitSafely();
            ApplicationWatcher.instance = null;
        }
        // Waits for an open in progress on Room's thread, which a close would deadlock
        AppManagerDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
        AppManagerDatabase.getInstance(context).close();
        AppManagerDatabase.instance = null;
    }

    @Test
    public void rowsShowTheEntriesAndTheEmptyViewShowsWithoutThem(){
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        showInstalledApplications();
        assertEquals(View.GONE, emptyView.getVisibility());
        assertEquals(2, list.getChildCount());
        final ComponentEntryView notes = row(0);
        assertEquals("com.example.notes", notes.views.titleView.getText().toString());
        assertEquals("Notes", notes.views.subtitleView.getText().toString());
        assertNotNull(notes.views.iconSecond.getDrawable());
        // Notes has a disabled service, Radio is disabled itself
        assertEquals(View.VISIBLE, notes.views.statusIcons.views.serviceDisabled.getVisibility());
        assertEquals(View.GONE, notes.views.statusIcons.views.applicationDisabled.getVisibility());
        assertEquals(View.VISIBLE, row(1).views.statusIcons.views.applicationDisabled.getVisibility());
        assertEquals(View.GONE, row(1).views.statusIcons.views.serviceDisabled.getVisibility());

        adapter.setItems(new ArrayList<>());
        assertEquals(View.VISIBLE, emptyView.getVisibility());
    }

    @Test
    public void longPressStartsTheSelectionAndTapsAddAndRemoveRows(){
        showInstalledApplications();
        tap(0, true);
        assertEquals("com.example.notes", selectedPackages());
        assertTrue(row(0).isActivated());
        // The row's tick fades in over its icon
        assertEquals(1f, row(0).views.iconFirst.getAlpha(), 0f);
        assertEquals(0f, row(0).views.iconSecond.getAlpha(), 0f);

        tap(1, false);
        assertEquals("com.example.notes com.example.radio", selectedPackages());
        tap(0, false);
        assertEquals("com.example.radio", selectedPackages());
        assertFalse(row(0).isActivated());
        assertEquals(1f, row(0).views.iconSecond.getAlpha(), 0f);

        // A click on a row's icon selects that row
        row(0).views.iconSecond.performClick();
        idle(0);
        assertEquals("com.example.radio com.example.notes", selectedPackages());
    }

    private void showInstalledApplications(){
        final ApplicationWatcher watcher = ApplicationWatcher.getInstance();
        final long end = System.currentTimeMillis() + 10000;
        while(!Boolean.FALSE.equals(ApplicationWatcher.getLoadingState().getValue())){
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(10);
        }
        adapter.setItems(watcher.getApplications());
        idle(0);
    }

    private ComponentEntryView row(final int position){
        return (ComponentEntryView)list.getLayoutManager().findViewByPosition(position);
    }

    private String selectedPackages(){
        final StringBuilder packages = new StringBuilder();
        for(final ApplicationEntry entry : adapter.getSelectedItems()){
            packages.append(packages.length() == 0 ? "" : " ").append(entry.getKey());
        }
        return packages.toString();
    }

    private void tap(final int position, final boolean longPress){
        final View row = row(position);
        final float x = row.getLeft() + row.getWidth() / 2f;
        final float y = row.getTop() + row.getHeight() / 2f;
        final long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(longPress ? 1000 : 10);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    private static void idle(final long millis){
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try{
            Thread.sleep(millis == 0 ? 0 : 5);
        }catch(final InterruptedException e){
            throw new AssertionError(e);
        }
    }

    private void install(final String packageName, final String label, final boolean enabled){
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.enabled = enabled;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        if(enabled){
            final ServiceInfo service = new ServiceInfo();
            service.packageName = packageName;
            service.name = packageName + ".SyncService";
            service.applicationInfo = info.applicationInfo;
            service.enabled = false;
            info.services = new ServiceInfo[]{service};
        }
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}
