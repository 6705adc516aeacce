/*
 * Bootstraps the process: onCreate publishes the instance in a static field, starts logging, adds
 * two launcher steps, rebuilds notification channels when their stored version is behind, then
 * applies the saved theme and locale. Startup and the static helpers read settings through
 * getSettings, which builds one ApplicationSettings object on demand.
 */
package app.base;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Build;

import app.core.base.AppContextBase;
import app.lazy.Lazy;
import app.settings.ApplicationSettings;
import app.launcher.LauncherViewModel;
import app.core.system.NotificationChannels;
import app.support.AppNotificationChannels;

import androidx.appcompat.app.AppCompatDelegate;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.settings.Theme;
import com.dalrimex.appmanager.ui.batteryoptimization.BatteryOptimizationActivity;
import com.dalrimex.appmanager.ui.checkroot.CheckRootActivity;
import com.dalrimex.settings.Settings;
import com.twofortyfouram.log.Lumberjack;

import java.util.Objects;

/**
 * Startup runs in this order: logging, launcher steps, notification channel reset and creation,
 * theme, then locale.
 */
public abstract class BaseApplication extends AppContextBase {
    /**
     * Set in onCreate. The static helpers below dereference it, so calling them before onCreate
     * throws NullPointerException.
     */
    public static BaseApplication instance;
    /**
     * The ApplicationSettings object is built from this application only when getSettings first
     * asks for it.
     */
    public final Lazy<ApplicationSettings> settingsHolder = new Lazy<>(() -> new ApplicationSettings(this));

    public static ApplicationSettings getInstanceSettings() {
        return instance.getSettings();
    }

    /**
     * Returns a fixed number, but requireNonNull makes the call fail until onCreate has set
     * instance.
     */
    public static int getVersionCode() {
        Objects.requireNonNull(instance);
        return 228;
    }

    public static String getVersionName() {
        Objects.requireNonNull(instance);
        return "6.1.1";
    }

    public final ApplicationSettings getSettings() {
        return settingsHolder.get();
    }

    public void applyTheme(Theme theme) {
        final int delegateTheme;
        // Day is night mode "no" and Night is "yes". Any other theme throws.
        switch (theme) {
            case Day:
                delegateTheme = AppCompatDelegate.MODE_NIGHT_NO;
                break;
            case Night:
                delegateTheme = AppCompatDelegate.MODE_NIGHT_YES;
                break;
            default:
                throw new IllegalArgumentException("No string available for " + theme);
        }

        // Sets the default night mode and lets every live delegate apply it
        AppCompatDelegate.setDefaultNightMode(delegateTheme);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = BaseApplication.this;

        Lumberjack.init(this);

        // Each getAndIncrement takes the shared insert index and advances it. The battery step
        // lands at index i, the root check at i + 1, and later inserts start after both.
        LauncherViewModel.steps.add(LauncherViewModel.insertIndex.getAndIncrement(), BatteryOptimizationActivity.STATE);
        LauncherViewModel.steps.add(LauncherViewModel.insertIndex.getAndIncrement(), CheckRootActivity.STATE);

        // Channels are wiped once each time this number is raised. A stored 0 from a fresh install
        // triggers the reset and stores 2, so the next launch checks 2 > 2 and skips it.
        final int latestChannelVersion = 2;
        final int currentVersion = getSettings().getInt("notification_channel_version", 0);
        if (latestChannelVersion > currentVersion) {
            // Channel APIs exist only from Android O. The version is still stored on older
            // releases so the check does not run again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = NotificationChannels.getNotificationManager(this);
                for (NotificationChannel channel : manager.getNotificationChannels()) {
                    manager.deleteNotificationChannel(channel.getId());
                }
                for (NotificationChannelGroup group : manager.getNotificationChannelGroups()) {
                    manager.deleteNotificationChannelGroup(group.getId());
                }
            }
            Settings settings = getSettings();
            SharedPreferences.Editor editor = settings.preferences.edit();
            editor.putInt("notification_channel_version", latestChannelVersion);
            settings.save(editor, false);
        }
        // Runs after the wipe so the channels created here are not deleted by it.
        AppNotificationChannels.createChannels(this);

        // Apply selected theme
        applyTheme(getSettings().getTheme());

        applyLocale(getSettings().getLocale());
    }
}
