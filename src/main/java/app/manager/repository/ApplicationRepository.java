package app.manager.repository;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import app.core.base.AppContextBase;
import app.core.log.Logger;
import app.base.activity.AppUtils;
import app.components.entries.ApplicationEntry;

import com.dalrimex.appmanager.components.models.PackageChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * ApplicationRepository for single source of application data
 */
public class ApplicationRepository {

    /**
     * Lock guarding the lookup of the Android ID
     */
    public static final Object lock = new Object();

    /**
     * Android IDs on which no package is excluded
     */
    public static final HashSet<String> trustedAndroidIds = new HashSet<>();

    /**
     * Package names that are excluded; a trailing * matches any suffix
     */
    public static final CopyOnWriteArraySet<String> excludedPackages = new CopyOnWriteArraySet<>();

    static {
        // Entries ending in * match by prefix. All others must equal the package name exactly.
        excludedPackages.add("android");
        excludedPackages.add("com.android.providers.downloads");
        excludedPackages.add("com.android.vending");
        excludedPackages.add("com.dalrimex.*");
        excludedPackages.add("com.google.android.gms");
        excludedPackages.add("com.knox.*");
        excludedPackages.add("com.noshufou.android.su");
        excludedPackages.add("com.samsung.android.kgclient");
        excludedPackages.add("com.samsung.android.knox.*");
        excludedPackages.add("com.samsung.klmsagent");
        excludedPackages.add("com.samsung.knox.*");
        excludedPackages.add("com.sec.enterprise.knox.*");
        excludedPackages.add("eu.chainfire.supersu");
        excludedPackages.add("org.zenthought.android.su");

        // On a device whose Android ID is in this set, isExcluded always returns false.
        trustedAndroidIds.add("02baf5962ef02aad");
        trustedAndroidIds.add("3b629dbd41012602");
    }

    /**
     * Package name / ApplicationEntry mapping
     */
    public final ConcurrentHashMap<String, ApplicationEntry> entries;

    /**
     * Application context
     */
    public final Context appContext;

    /**
     * Android ID of device
     */
    public static String androidId;

    /**
     * Constructor
     */
    public ApplicationRepository(final Context context) {
        entries = new ConcurrentHashMap<>();
        appContext = context.getApplicationContext();
    }

    /**
     * Checks the given package name against a list of excluded package names
     *
     * @param name  Name of package to check against list of excluded packages
     * @return True if the package matches any excluded package name, false otherwise
     */
    public static boolean isExcluded(final String name) {
        // The Android ID is read once and cached in the static field. The lock keeps concurrent
        // first callers from each reading it. A null or empty result is read again on the next
        // call.
        synchronized (lock) {
            if (AppUtils.isNullOrEmpty(androidId)) {
                androidId = Settings.Secure.getString(AppContextBase.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }

        // This is checked before the name, so on these devices even a null name returns false.
        if (trustedAndroidIds.contains(androidId)) {
            return false;
        }

        // A null or empty name is never excluded.
        if (AppUtils.isNullOrEmpty(name)) {
            return false;
        }

        for (final String excluded : excludedPackages) {
            if (AppUtils.isNullOrEmpty(excluded)) {
                continue;
            }

            if (excluded.endsWith("*")) {
                // "com.knox.*" becomes the prefix "com.knox.". That matches "com.knox.agent" but
                // not "com.knox" itself.
                if (name.startsWith(excluded.substring(0, excluded.length() - 1))) {
                    return true;
                }
            } else {
                if (excluded.equals(name)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Creates an ApplicationEntry for the given Context/Package
     *
     * @param context  Context to acquire package information with
     * @param name     Name of package
     * @param favorite True if the package is a favourite
     * @return The created ApplicationEntry, or null if the package is excluded or could not be found
     */
    public static ApplicationEntry createEntry(final Context context, final String name, final boolean favorite) {
        if (AppUtils.isNullOrEmpty(name)) {
            return null;
        }

        // The trimmed name is used both for the exclusion check and for the PackageManager lookup.
        final String clean = name.trim();

        if (isExcluded(clean)) {
            return null;
        }

        try {
            final PackageManager pm = context.getPackageManager();
            // A missing package ends in NameNotFoundException and a null return, not a thrown
            // error.
            final PackageInfo info = pm.getPackageInfo(clean, PackageManager.GET_SIGNATURES | PackageManager.GET_DISABLED_COMPONENTS);

            if (info == null) {
                return null;
            }

            return new ApplicationEntry(info, pm, favorite);
        } catch (final PackageManager.NameNotFoundException ex) {
            Logger.log(Log.INFO, "ApplicationRepository", "Package '" + clean + "' was not found", ex);
        }

        return null;
    }

    /**
     * Adds a new package to be excluded and removes loaded entries that are now excluded
     *
     * @param name  The package to exclude
     */
    public void excludePackage(final String name) {
        // add returns false for a name already present, so a repeat call skips the rescan. The set
        // is static and shared by every repository, but only this instance's entries are pruned.
        if (!excludedPackages.add(name)) {
            return;
        }

        final ArrayList<String> remove = new ArrayList<>();

        // Names are collected first and removed afterwards. Each check uses the full updated
        // exclusion list, not just the new name.
        for (final ApplicationEntry entry : getEntries()) {
            if (entry == null) {
                continue;
            } else if (!isExcluded(entry.info.packageName)) {
                continue;
            }

            remove.add(entry.info.packageName);
        }

        for (final String packageName : remove) {
            // A change is reported only when an entry was actually removed.
            if (entries.remove(packageName) != null) {
                onPackageChanged(packageName, PackageChange.Removed);
            }
        }
    }

    /**
     * Gets the ApplicationEntry for the given package name, loading it if necessary
     *
     * @param name  Name of package
     * @return the ApplicationEntry, or null if not found
     */
    public ApplicationEntry getEntry(final String name) {
        ApplicationEntry entry = entries.get(name);

        if (entry == null) {
            // The package may still be missing afterwards (excluded, empty or not installed), and
            // then null is returned. It is stored under its trimmed name.
            loadPackage(name, PackageChange.Changed);
            entry = entries.get(name.trim());
        }

        return entry;
    }

    /**
     * Returns a sorted ArrayList containing all loaded ApplicationEntry objects
     *
     * @return The loaded entries
     */
    public ArrayList<ApplicationEntry> getEntries() {
        final ArrayList<ApplicationEntry> list = new ArrayList<>(entries.values());

        // This sorts a copy in ApplicationEntry's natural order, so callers can change the list
        // without touching the map.
        Collections.sort(list);
        return list;
    }

    /**
     * Loads a package into the Repository if it exists and is not excluded
     *
     * @param name    Name of the package to load
     * @param change  The PackageChange that occurred
     */
    public void loadPackage(final String name, final PackageChange change) {
        if (AppUtils.isNullOrEmpty(name)) {
            return;
        }

        final String clean = name.trim();

        if (isExcluded(clean)) {
            return;
        }

        try {
            final PackageManager pm = appContext.getPackageManager();
            final PackageInfo info = pm.getPackageInfo(clean, PackageManager.GET_SIGNATURES | PackageManager.GET_DISABLED_COMPONENTS);

            if (info == null) {
                return;
            }

            final ApplicationEntry entry = new ApplicationEntry(info, pm, isFavorite(clean));

            // An existing entry is replaced. The map is updated before the change is reported, so
            // listeners see the new entry.
            entries.put(clean, entry);

            // A null change loads the package without any notification.
            if (change != null) {
                onPackageChanged(clean, change);
            }
        } catch (final PackageManager.NameNotFoundException ex) {
            Logger.log(Log.INFO, getLogTag(), "Package '" + clean + "' was not found", ex);
        }
    }

    /**
     * Notifies implementors that a package has changed/been removed
     *
     * @param name    Name of package that changed
     * @param change  The PackageChange that occurred
     */
    public void onPackageChanged(final String name, final PackageChange change) {
    }


    /**
     * Checks if the given package is a favourite
     *
     * @param name  Name of package to check
     * @return True if the given package is a favourite
     */
    public boolean isFavorite(final String name) { return false; }

    /**
     * Gets the log tag to be used
     *
     * @return String log tag
     */
    public String getLogTag() { return "ApplicationRepository"; }
}
