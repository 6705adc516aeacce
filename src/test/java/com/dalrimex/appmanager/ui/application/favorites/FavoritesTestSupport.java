/*
 * Helpers the favourites tests share to set up and drive the app under Robolectric. install
 * registers a fake package with the shadow package manager, and waitUntil polls a condition while
 * moving the main looper and giving background threads real time. showFavorites runs the toolbar's
 * favourites action and returns the destination that the navigation host now shows. Tests call
 * install and waitForWatcher before building an activity and call release in tearDown, so that the
 * next test gets a fresh watcher and database
 */
package com.dalrimex.appmanager.ui.application.favorites;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.room.AppManagerDatabase;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.MainActivity;
import com.google.android.material.appbar.MaterialToolbar;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 What the favourites tests share: installed packages, the favourites screen opened from the main screen's menu,
 waiting for the background work, and the static singletons let go after each test
 */
final class FavoritesTestSupport{

    static void install(final Context context, final String packageName, final boolean enabled){
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The enabled flag decides which of the bottom-bar actions the tests expect for the
        // package
        info.applicationInfo.enabled = enabled;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    static void waitUntil(final BooleanSupplier condition){
        // A deadline of 20 seconds of real time; after it, the assertion fails the test with
        // "timed out"
        final long end = System.currentTimeMillis() + 20000;
        while(!condition.getAsBoolean()){
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass moves the main looper 10 ms of virtual time and then sleeps 5 ms, so work
            // on background threads can post its results
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try{
                Thread.sleep(5);
            }catch(final InterruptedException e){
                throw new AssertionError(e);
            }
        }
        // Runs whatever the last pass posted; a condition that is already true on entry still gets
        // this single idle
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForWatcher(){
        // Creates the watcher if needed, which starts its load
        ApplicationWatcher.getInstance();
        // Boolean.FALSE.equals keeps waiting while the loading state is still null or TRUE
        waitUntil(() -> Boolean.FALSE.equals(ApplicationWatcher.getLoadingState().getValue()));
    }

    /**
     The favourites screen, opened from the main screen's menu
     */
    static FavoritesFragment showFavorites(final AppCompatActivity activity){
        activity.<MaterialToolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(R.id.menu_favorites, 0);
        // Navigation runs on the main looper, so the new destination exists only after this idle
        shadowOf(Looper.getMainLooper()).idle();
        // The activity's primary navigation fragment is the navigation host; its own primary child
        // is the destination now shown
        return (FavoritesFragment)current((NavHostFragment)activity.getSupportFragmentManager().getPrimaryNavigationFragment());
    }

    static Fragment current(final NavHostFragment host){
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static AppCompatActivity activity(){
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void release(final Context context){
        if(ApplicationWatcher.instance != null){
            // quitSafely lets messages already queued run before the watcher's thread stops;
            // clearing the field makes the next getInstance build a new watcher
            ApplicationWatcher.instance.handler.getLooper().quitSafely();
            ApplicationWatcher.instance = null;
        }
        AppManagerDatabase.instance = null;
    }

    private FavoritesTestSupport(){
    }
}
