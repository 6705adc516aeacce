package app.base;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.Service;
import android.app.backup.BackupAgent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import app.core.base.AppContextBase;
import app.lazy.Lazy;
import app.settings.ApplicationSettings;
import app.launcher.LauncherViewModel;
import app.launcher.state.LauncherState;
import app.core.system.NotificationChannels;

import b.b.c.m;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.settings.Theme;
import com.dalrimex.appmanager.ui.batteryoptimization.BatteryOptimizationActivity;
import com.dalrimex.appmanager.ui.checkroot.CheckRootActivity;
import com.dalrimex.settings.Settings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Startup runs in this order: logging, launcher steps, notification channel reset, theme, then
 * locale.
 */
public abstract class BaseApplication extends AppContextBase {
    /**
     * Set in onCreate. The static getters below throw NullPointerException if they are called
     * before that.
     */
    public static BaseApplication instance;
    public final Lazy<ApplicationSettings> settingsHolder = new Lazy<>(() -> new ApplicationSettings(this));

    public static ApplicationSettings getInstanceSettings() {
        return instance.getSettings();
    }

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
        // The mapping depends on the Theme declaration order: ordinal 0 becomes 1 and ordinal 1
        // becomes 2. Any other ordinal throws.
        switch (theme.ordinal()) {
            case 0:
                delegateTheme = 1;
                break;
            case 1:
                delegateTheme = 2;
                break;
            default:
                throw new IllegalArgumentException("No string available for " + theme);
        }

        // Sets the default night mode and lets every live delegate apply it
        if (delegateTheme != -1 && delegateTheme != 0 && delegateTheme != 1 && delegateTheme != 2 && delegateTheme != 3) {
            Log.d("AppCompatDelegate", "setDefaultNightMode() called with an unknown mode");
        } else if (m.b_4 != delegateTheme) {
            m.b_4 = delegateTheme;
            synchronized (m.d_5) {
                // Entries whose referent has been collected are skipped.
                for (WeakReference<m> reference : m.c) {
                    m delegate = reference.get();
                    if (delegate != null) {
                        delegate.d();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned right after super.onCreate so the static accessors work for the rest of
        // startup.
        instance = BaseApplication.this;

        d.c.a.d.a_2.q(this, "context");
        if ((Object) this instanceof Activity) {
            d.e.c.a_2.a(5, "context was an instance of Activity%s", new Object[]{new Exception()});
        } else if ((Object) this instanceof Service) {
            d.e.c.a_2.a(5, "context was an instance of Service%s", new Object[]{new Exception()});
        } else if ((Object) this instanceof BackupAgent) {
            d.e.c.a_2.a(5, "context was an instance of BackupAgent%s", new Object[]{new Exception()});
        }

        // Test contexts are used as they are, others are replaced by the application context
        final String className = getClass().getName();
        Context applicationContext;
        if (!className.equals("android.test.IsolatedContext") && !className.equals("android.test.RenamingDelegatingContext")) {
            try {
                applicationContext = getApplicationContext();
                if (applicationContext == null) {
                    applicationContext = this;
                }
            } catch (UnsupportedOperationException e) {
                d.e.c.a_2.a(5, "Couldn't clean context; probably running in test mode%s", new Object[]{e});
                applicationContext = this;
            }
        } else {
            applicationContext = this;
        }

        String logTag = applicationContext.getString(R.string.com_twofortyfouram_log_tag);
        // An empty tag resource falls back to the app label, or to the package name when the label
        // is null. For example, "My App" becomes "my-app". Locale.US keeps the lowercasing
        // independent of the device language.
        if (logTag.length() == 0) {
            d.c.a.d.a_2.q(applicationContext, "context");
            ApplicationInfo applicationInfo = applicationContext.getApplicationInfo();
            CharSequence applicationLabel = applicationContext.getPackageManager().getApplicationLabel(applicationInfo);
            logTag = (applicationLabel == null ? applicationContext.getPackageName() : applicationLabel).toString()
                    .toLowerCase(Locale.US).replaceAll(" ", "-");
        }
        d.e.c.a_2.a = logTag;
        d.e.c.a_2.b = applicationContext.getResources().getBoolean(R.bool.com_twofortyfouram_log_is_debug);
        if (d.e.c.a_2.b) {
            if (d.c.a.d.a_2.m0(9)) {
                StrictMode.enableDefaults();
                // Violations are only logged, never fatal, and only when the debug resource flag
                // is true.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
            }
            if (d.c.a.d.a_2.m0(11)) {
                FragmentManager.enableDebugLogging(true);
                LoaderManager.enableDebugLogging(true);
            }
        }

        LauncherState launchConfig = BatteryOptimizationActivity.launchConfig;
        ArrayList<LauncherState> initialSteps = LauncherViewModel.initialSteps;
        AtomicInteger insertIndex = LauncherViewModel.insertIndex;
        // getAndIncrement puts the battery optimization step before the root check. Both go ahead
        // of entries already at or after the insert index.
        initialSteps.add(insertIndex.getAndIncrement(), launchConfig);
        launchConfig = CheckRootActivity.launchConfig;
        initialSteps.add(insertIndex.getAndIncrement(), launchConfig);

        final int latestChannelVersion = 2;
        // A missing key reads as 0, so fresh installs also take this branch.
        final int currentVersion = getSettings().getInt("notification_channel_version", 0);
        if (latestChannelVersion > currentVersion) {
            // Channels and groups exist only from API 26 on. Every one of them is deleted, not
            // just outdated ones.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager manager = NotificationChannels.getNotificationManager(this);
                for (NotificationChannel channel : manager.getNotificationChannels()) {
                    manager.deleteNotificationChannel(channel.getId());
                }
                for (NotificationChannelGroup group : manager.getNotificationChannelGroups()) {
                    manager.deleteNotificationChannelGroup(group.getId());
                }
            }
            // The version is stored on every SDK level, so the wipe runs once per bump of
            // latestChannelVersion and not again after an OS upgrade.
            Settings settings = getSettings();
            SharedPreferences.Editor editor = settings.preferences.edit();
            editor.putInt("notification_channel_version", latestChannelVersion);
            settings.save(editor, false);
        }

        // Apply selected theme
        applyTheme(getSettings().getAppTheme());

        applyLocale(getSettings().getLocale());
    }
}
