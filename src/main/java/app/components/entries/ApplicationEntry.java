/*
 * Builds a full picture of one installed package in a single constructor pass of PackageManager
 * queries. It records the label and enabled state, home activities and boot receivers, whether the
 * APK lives under /system/, and whether it shares a signature with the core "android" package. It
 * then builds sorted lists of activities, providers, receivers and services. Each component entry
 * gets this object as its application, and duplicates are removed through key-based sets before
 * sorting.
 */
package app.components.entries;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Log;

import com.dalrimex.appmanager.components.models.ComponentType;

import app.core.log.Logger;
import app.packageinfo.PackageLookup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ApplicationEntry extends ComponentEntry<ApplicationInfo> {

    // Launchers
    public boolean hasLaunchers;

    // Favourite
    public boolean isFavorite;

    // System app
    public boolean isSystemApp;

    // Boot receiver
    public boolean hasBootReceivers;

    // Signing
    public boolean platformSigned;

    // Collections
    public final ArrayList<ActivityEntry> activities = new ArrayList<>();
    public final ArrayList<ProviderComponent> providers = new ArrayList<>();
    public final ArrayList<ReceiverComponent> receivers = new ArrayList<>();
    public final ArrayList<ServiceComponent> services = new ArrayList<>();

    // Application entry
    public ApplicationEntry(final PackageInfo info,
                     final PackageManager manager,
                     final boolean favorite) {
        // The superclass resolves the label from the ApplicationInfo. enabledState is filled in
        // just below from the application-level setting.
        super(info.applicationInfo, manager);
        ApplicationInfo applicationInfo = info.applicationInfo;
        // This query finds home-category activities, including disabled ones. A non-empty result
        // is what sets hasLaunchers, not the launcher-category query further down.
        final List<ResolveInfo> homeActivities = manager.queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)
                .setPackage(info.packageName), PackageManager.GET_DISABLED_COMPONENTS);
        List<ResolveInfo> bootReceivers = manager.queryBroadcastReceivers(
                new Intent(Intent.ACTION_BOOT_COMPLETED)
                        .setPackage(info.packageName), 0);
        // On Android N and later, a package with no BOOT_COMPLETED receiver is checked again for
        // LOCKED_BOOT_COMPLETED receivers, so either kind marks it as starting at boot. Only one
        // of the two results is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && bootReceivers.isEmpty()) {
            bootReceivers = manager.queryBroadcastReceivers(
                    new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED)
                            .setPackage(info.packageName), 0);
        }

        // State
        enabledState = manager.getApplicationEnabledSetting(this.info.packageName);

        // Create receiver lookup
        final HashSet<String> receiverLookup = new HashSet<>(bootReceivers.size() * 2);
        // Receiver class names go into a set, so each ReceiverComponent built later can be flagged
        // as a boot receiver with a single lookup.
        if (!bootReceivers.isEmpty()) {
            hasBootReceivers = true;
            for (ResolveInfo item : bootReceivers) {
                receiverLookup.add(item.activityInfo.name);
            }
        }

        // General properties
        isFavorite = favorite;
        hasLaunchers = homeActivities.size() > 0;
        // System status is decided by the APK path alone: a sourceDir starting /system/app/ gives
        // true, while one starting /data/app/ gives false.
        isSystemApp = applicationInfo.sourceDir.startsWith("/system/");

        // Platform signing
        boolean platform = false;
        PackageInfo coreInfo = PackageLookup.cachedInfo;
        Signature[] signatures = info.signatures;
        // Platform signing is checked only when the package reports signatures. The core package's
        // info is fetched once and shared through PackageLookup.cachedInfo, with double-checked
        // locking on PackageLookup.lock so concurrent constructors do not repeat the lookup.
        if (signatures != null && signatures.length > 0) {
            if (PackageLookup.cachedInfo == null) {
                synchronized (PackageLookup.lock) {
                    if (PackageLookup.cachedInfo == null) {
                        try {
                            PackageLookup.cachedInfo =
                                    manager.getPackageInfo("android",
                                            PackageManager.GET_SIGNATURES);
                        } catch (PackageManager.NameNotFoundException exception) {
                            // On failure the cache stays null, so the next entry with signatures
                            // tries again and this one is left unmarked.
                            Logger.log(Log.INFO,
                                    "PackageManagerUtils",
                                    "Unable to locate core android package",
                                    null);
                        }
                    }
                }
            }
            // The field is re-read after the lock, since this thread or another may have just set
            // it.
            coreInfo = PackageLookup.cachedInfo;
            if (coreInfo != null) {
                // Any single match between one of the package's signatures and one core signature
                // is enough to set platform.
                for (Signature coreSignature : coreInfo.signatures) {
                    if (coreSignature != null) {
                        for (Signature signature : info.signatures) {
                            if (signature != null && signature.equals(coreSignature)) {
                                platform = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        platformSigned = platform;

        // Queries
        final Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(this.info.packageName);
        // Launcher-category activities, disabled ones included, each become an entry flagged as a
        // launcher.
        final List<ResolveInfo> launcherActivities =
                manager.queryIntentActivities(intent, PackageManager.GET_DISABLED_COMPONENTS);

        // Sets
        final HashSet<ActivityEntry> activitiesSet = new HashSet<>();
        final HashSet<ProviderComponent> providerSet = new HashSet<>();
        final HashSet<ReceiverComponent> receiverSet = new HashSet<>();
        final HashSet<ServiceComponent> serviceSet = new HashSet<>();

        // Detailed info
        PackageInfo activitiesInfo = null;
        // Each component type is fetched in its own call. A failure for one type leaves that
        // result null and its list empty, while the other three still load.
        try {
            activitiesInfo = manager.getPackageInfo(info.packageName,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_DISABLED_COMPONENTS);
        } catch (PackageManager.NameNotFoundException | RuntimeException exception) {
            Logger.log(Log.INFO, "ApplicationEntry",
                    "Error loading activities", exception);
        }

        // Detailed info
        PackageInfo providersInfo = null;
        try {
            providersInfo = manager.getPackageInfo(info.packageName,
                    PackageManager.GET_PROVIDERS | PackageManager.GET_DISABLED_COMPONENTS);
        } catch (PackageManager.NameNotFoundException | RuntimeException exception) {
            Logger.log(Log.INFO, "ApplicationEntry",
                    "Error loading providers", exception);
        }

        // Detailed info
        PackageInfo receiversInfo = null;
        try {
            receiversInfo = manager.getPackageInfo(info.packageName,
                    PackageManager.GET_RECEIVERS | PackageManager.GET_DISABLED_COMPONENTS);
        } catch (PackageManager.NameNotFoundException | RuntimeException exception) {
            Logger.log(Log.INFO, "ApplicationEntry",
                    "Error loading receivers", exception);
        }

        // Detailed info
        PackageInfo servicesInfo = null;
        try {
            servicesInfo = manager.getPackageInfo(info.packageName,
                    PackageManager.GET_SERVICES | PackageManager.GET_DISABLED_COMPONENTS);
        } catch (PackageManager.NameNotFoundException | RuntimeException exception) {
            Logger.log(Log.INFO, "ApplicationEntry",
                    "Error loading services", exception);
        }

        // Attempt to load launcher activities
        for (final ResolveInfo resolveInfo : launcherActivities) {
            // Launcher entries are added before the full activity list. A HashSet keeps the first
            // of two equal entries, and equality is by key, so an activity found by both queries
            // stays flagged as a launcher.
            if (resolveInfo == null) continue;
            activitiesSet.add(new ActivityEntry(resolveInfo.activityInfo,
                    manager,
                    this,
                    true));
        }

        // Attempt to load activities
        if (activitiesInfo != null && activitiesInfo.activities != null) {
            // Null slots in the returned array are skipped, here and in the loops below.
            for (final ActivityInfo activityInfo : activitiesInfo.activities) {
                if (activityInfo != null) {
                    activitiesSet.add(new ActivityEntry(activityInfo,
                            manager,
                            this,
                            false));
                }
            }
        }

        // Attempt to load providers
        if (providersInfo != null && providersInfo.providers != null) {
            for (final ProviderInfo providerInfo : providersInfo.providers) {
                if (providerInfo != null) {
                    providerSet.add(new ProviderComponent(providerInfo, manager, this));
                }
            }
        }

        // Attempt to load receivers
        if (receiversInfo != null && receiversInfo.receivers != null) {
            for (final ActivityInfo activityInfo : receiversInfo.receivers) {
                if (activityInfo != null) {
                    // The boot-receiver flag comes from matching this receiver's class name
                    // against the names gathered from the boot queries.
                    receiverSet.add(new ReceiverComponent(activityInfo,
                            manager,
                            this,
                            receiverLookup.contains(activityInfo.name)));
                }
            }
        }

        // Attempt to load services
        if (servicesInfo != null && servicesInfo.services != null) {
            for (final ServiceInfo serviceInfo : servicesInfo.services) {
                if (serviceInfo != null) {
                    serviceSet.add(new ServiceComponent(serviceInfo, manager, this));
                }
            }
        }

        // Update collections
        activities.addAll(activitiesSet);
        providers.addAll(providerSet);
        receivers.addAll(receiverSet);
        services.addAll(serviceSet);

        // Sort collections
        Collections.sort(activities);
        Collections.sort(providers);
        Collections.sort(receivers);
        Collections.sort(services);
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * The hash and the key use the package name alone, ignoring any application class name that
     * the inherited key would append. Two entries for the same package are therefore equal.
     */
    @Override
    public int hashCode() {
        return info.packageName.hashCode();
    }

    @Override
    public String getKey() {
        return info.packageName;
    }

    @Override
    public ComponentType getType() {
        return ComponentType.Application;
    }

    @Override
    public boolean isEnabled() {
        // A package disabled until used still counts as enabled. Every other state defers to
        // ApplicationInfo.enabled.
        if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED == enabledState) {
            return true;
        }
        return info.enabled;
    }

    /**
     * Only activities are examined, so providers, receivers and services never make this true. The
     * method returns at the first disabled activity.
     */
    public boolean hasDisabledComponents() {
        final int size = activities.size();
        for (int i = 0; i < size; i++) {
            if (!activities.get(i).isEnabled()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasLauncherActivity()
    {
        return hasLaunchers;
    }

    public boolean isProtected() {
        // Returns true for a platform-signed package or for one installed under /system/.
        return platformSigned || isSystemApp;
    }

    public boolean isSignedByPlatform() {
        return platformSigned;
    }

}
