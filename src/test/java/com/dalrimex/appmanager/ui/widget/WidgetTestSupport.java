/*
 * Prepares and releases the package state that the widget tests run against. start points
 * AppContextBase at the test application and installs each named package, with one activity, in
 * Robolectric's package manager. It then creates the ApplicationWatcher and blocks until the
 * watcher reports that loading has finished. stop quits the watcher's looper and clears the
 * watcher and database singletons, so the next start builds fresh ones; the two bracket each test.
 */
package com.dalrimex.appmanager.ui.widget;

import static app.MainLooper.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.room.AppManagerDatabase;


import app.core.base.AppContextBase;

/**
 Installs packages for the widget tests, waits for the watcher and releases it afterwards
 */
final class WidgetTestSupport{

    static void start(final Application context, final String... enabledThenDisabled){
        AppContextBase.context = context;
        for(final String name : enabledThenDisabled){
            // Every "!" is stripped from the name, and a leading one marks the package disabled:
            // "!com.example.maps" installs com.example.maps with enabled false.
            install(context, name.replace("!", ""), !name.startsWith("!"));
        }
        // Called only to create the watcher, whose loading state is awaited next.
        ApplicationWatcher.getInstance();
        // Keeps waiting while the state is TRUE or still null; only an explicit FALSE ends the
        // wait.
        waitFor(() -> Boolean.FALSE.equals(ApplicationWatcher.getLoadingState().getValue()));
    }

    static void stop(final Application context){
        // quitSafely lets messages already due run before the looper stops; clearing the instance
        // makes the next start create a new watcher.
        ApplicationWatcher.instance.handler.getLooper().quitSafely();
        ApplicationWatcher.instance = null;
        // Opened first: a close while Room's disk thread opens it deadlocks
        AppManagerDatabase.instance = null;
    }

    /**
     A name starting with "!" is installed disabled
     */
    private static void install(final Application context, final String packageName, final boolean enabled){
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = enabled;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(context.getPackageManager()).installPackage(info);
        // Each package also gets one activity that shares its ApplicationInfo, so the activity's
        // enabled flag follows the package's.
        final ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".MainActivity";
        activity.applicationInfo = info.applicationInfo;
        shadowOf(context.getPackageManager()).addOrUpdateActivity(activity);
    }


    private WidgetTestSupport(){
    }
}
