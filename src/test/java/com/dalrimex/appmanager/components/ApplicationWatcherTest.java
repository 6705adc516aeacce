package com.dalrimex.appmanager.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.dalrimex.appmanager.components.models.PackageChange;
import com.dalrimex.appmanager.room.AppManagerDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.components.entries.ApplicationEntry;
import app.core.base.AppContextBase;
import app.manager.repository.ApplicationRepository;

@RunWith(RobolectricTestRunner.class)
public class ApplicationWatcherTest{

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp(){
        AppContextBase.context = context;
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
        ApplicationRepository.excludedPackages.remove("com.example.notes");
    }

    @Test
    public void installedPackagesBecomeEntriesWithTheirComponents(){
        install("com.example.notes", true);
        install("com.google.android.gms", false);

        final ApplicationWatcher watcher = ApplicationWatcher.getInstance();
        waitFor(() -> Boolean.FALSE.equals(ApplicationWatcher.getLoadingState().getValue()));

        final ApplicationEntry entry = watcher.getApplication("com.example.notes");
        assertEquals("com.example.notes", entry.getKey());
        assertEquals("com.example.notes/com.example.notes.MainActivity", entry.activities.get(0).getKey());
        assertTrue(entry.activities.get(0).isLauncher);
        assertEquals("com.example.notes.SyncService", entry.services.get(0).info.name);
        assertEquals("com.example.notes.BootReceiver", entry.receivers.get(0).info.name);
        assertEquals("com.example.notes.NotesProvider", entry.providers.get(0).info.name);
        // The excluded package and the app's own package are left out
        assertEquals(1, watcher.getApplications().size());
        assertNull(watcher.getApplication("com.google.android.gms"));

        watcher.addExcludedApplication("com.example.notes");
        assertTrue(watcher.getApplications().isEmpty());
    }

    @Test
    public void packageChangesReachTheListenersWhileTheirOwnerLives(){
        final ApplicationWatcher watcher = ApplicationWatcher.getInstance();
        waitFor(() -> Boolean.FALSE.equals(ApplicationWatcher.getLoadingState().getValue()));
        final Listener listener = new Listener();
        new ApplicationWatcher.Lifecycle(listener);

        install("com.example.notes", false);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        waitFor(() -> listener.changes.size() == 1);
        assertEquals("com.example.notes Changed", listener.changes.get(0));
        assertEquals(1, watcher.getApplications().size());

        shadowOf(context.getPackageManager()).deletePackage("com.example.notes");
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        waitFor(() -> listener.changes.size() == 2);
        assertEquals("com.example.notes " + PackageChange.Removed, listener.changes.get(1));
        assertTrue(watcher.getApplications().isEmpty());

        listener.registry.setCurrentState(Lifecycle.State.DESTROYED);
        assertFalse(watcher.listeners.contains(listener));
    }

    private void install(final String packageName, final boolean withComponents){
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = true;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        if(withComponents){
            info.services = new ServiceInfo[]{component(new ServiceInfo(), packageName, ".SyncService", info.applicationInfo)};
            info.receivers = new ActivityInfo[]{component(new ActivityInfo(), packageName, ".BootReceiver", info.applicationInfo)};
            info.providers = new ProviderInfo[]{component(new ProviderInfo(), packageName, ".NotesProvider", info.applicationInfo)};
            info.providers[0].authority = packageName;
        }
        shadowOf(context.getPackageManager()).installPackage(info);
        if(withComponents){
            final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            final ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
            // An activity added after the package has an entry for its intent filters
            shadowOf(context.getPackageManager()).addOrUpdateActivity(component(new ActivityInfo(), packageName, ".MainActivity", info.applicationInfo));
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    private static <T extends android.content.pm.ComponentInfo> T component(final T component, final String packageName, final String name, final ApplicationInfo application){
        component.packageName = packageName;
        component.name = packageName + name;
        component.applicationInfo = application;
        component.enabled = true;
        return component;
    }

    private static void waitFor(final BooleanSupplier condition){
        final long end = System.currentTimeMillis() + 10000;
        while(!condition.getAsBoolean()){
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try{
                Thread.sleep(10);
            }catch(final InterruptedException e){
                throw new AssertionError(e);
            }
        }
    }

    private static final class Listener
    implements LifecycleOwner, ApplicationWatcher.PackageChangeListener{

        final LifecycleRegistry registry = new LifecycleRegistry(this);
        final List<String> changes = new ArrayList<>();

        Listener(){
            registry.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull @Override public Lifecycle getLifecycle(){
            return registry;
        }

        @Override public void onPackageChanged(final String packageName, final PackageChange change){
            changes.add(packageName + " " + change);
        }
    }
}
