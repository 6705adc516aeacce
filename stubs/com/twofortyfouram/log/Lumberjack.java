// Stand-in for com.twofortyfouram.log.Lumberjack (android-lumberjack, not served here). The app only
// calls init(Context): it takes the log tag from the string com_twofortyfouram_log_tag (empty: the
// app's label, lower case, spaces as dashes) and the debug flag from the bool
// com_twofortyfouram_log_is_debug, which turns on StrictMode's logging penalties and the fragment
// and loader managers' debug logging. The library's own resources are the app's here.
package com.twofortyfouram.log;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.app.Service;
import android.app.backup.BackupAgent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.dalrimex.appmanager.root_20201007.R;

import java.util.Locale;
import java.util.Objects;

/**
 * This stub keeps only init and its log tag and debug flag, without the library's static logging
 * methods, so nothing here reads sLogTag or sIsDebug after init stores them.
 */
public final class Lumberjack {
    private static volatile String sLogTag;
    private static volatile boolean sIsDebug;

    private Lumberjack() {
    }

    private static String logTag() {
        return sLogTag == null ? "Lumberjack" : sLogTag;
    }

    public static void init(Context context) {
        Objects.requireNonNull(context, "context");
        if (context instanceof Activity) {
            Log.w(logTag(), String.format("context was an instance of Activity%s", new Exception()));
        } else if (context instanceof Service) {
            Log.w(logTag(), String.format("context was an instance of Service%s", new Exception()));
        } else if (context instanceof BackupAgent) {
            Log.w(logTag(), String.format("context was an instance of BackupAgent%s", new Exception()));
        }

        // Test contexts are used as they are, others are replaced by the application context
        final String className = context.getClass().getName();
        Context applicationContext;
        if (!className.equals("android.test.IsolatedContext") && !className.equals("android.test.RenamingDelegatingContext")) {
            try {
                applicationContext = context.getApplicationContext();
                if (applicationContext == null) {
                    applicationContext = context;
                }
            } catch (UnsupportedOperationException e) {
                Log.w(logTag(), String.format("Couldn't clean context; probably running in test mode%s", e));
                applicationContext = context;
            }
        } else {
            applicationContext = context;
        }

        String logTag = applicationContext.getString(R.string.com_twofortyfouram_log_tag);
        // An empty tag resource falls back to the app label, or to the package name when the label
        // is null. For example, "My App" becomes "my-app". Locale.US keeps the lowercasing
        // independent of the device language.
        if (logTag.length() == 0) {
            Objects.requireNonNull(applicationContext, "context");
            ApplicationInfo applicationInfo = applicationContext.getApplicationInfo();
            CharSequence applicationLabel = applicationContext.getPackageManager().getApplicationLabel(applicationInfo);
            logTag = (applicationLabel == null ? applicationContext.getPackageName() : applicationLabel).toString()
                    .toLowerCase(Locale.US).replaceAll(" ", "-");
        }
        sLogTag = logTag;
        sIsDebug = applicationContext.getResources().getBoolean(R.bool.com_twofortyfouram_log_is_debug);
        if (sIsDebug) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.enableDefaults();
                // Violations are only logged, never fatal, and only when the debug resource flag
                // is true.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                FragmentManager.enableDebugLogging(true);
                LoaderManager.enableDebugLogging(true);
            }
        }
    }
}
