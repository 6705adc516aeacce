/*
 * Holds one Firebase Remote Config client, created lazily with in-app defaults, and applies the
 * fetched values when a fetch task completes and calls onComplete. On completion the values are
 * activated and pushed into shared state. The string resource cache in ResourceUtils is enabled,
 * emptied or resized. The dead package list and the latest version code are published through
 * static LiveData, and excluded applications are passed to ApplicationWatcher. A failed fetch is
 * only logged; the values are still activated and applied.
 */
package app.settings;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.base.activity.AppUtils;
import app.core.log.Logger;
import app.core.resources.ResourceUtils;

import com.dalrimex.appmanager.collections.PackageSet;
import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonDataException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RemoteConfig implements OnCompleteListener<Void> {
  public static final FirebaseRemoteConfigSettings configSettings;
  public static final HashMap<String, Object> defaults;
  public static final Object lock = new Object();
  public static final MutableLiveData<PackageSet> deadPackages = new MutableLiveData<>();
  public static final AtomicBoolean remoteLoaded = new AtomicBoolean(false);
  public static final MutableLiveData<Long> latestVersionCode = new MutableLiveData<>();

  public static volatile RemoteConfig instance;
  public final FirebaseRemoteConfig remoteConfig;

  static {
    configSettings = new FirebaseRemoteConfigSettings.Builder().build();
    defaults = new HashMap<>();
    // The cache size default is 524288; setDefaultsAsync turns the values into strings.
    defaults.put("latest_version_code", 0);
    defaults.put("latest_version_name", "");
    defaults.put("minimum_version_code", 0);
    defaults.put("string_resource_cache_enabled", Boolean.TRUE);
    defaults.put("string_resource_cache_size", 524288);
  }

  public RemoteConfig() {
    remoteConfig = FirebaseRemoteConfig.getInstance();
    remoteConfig.setConfigSettingsAsync(configSettings);
    remoteConfig.setDefaultsAsync(defaults);
  }

  /**
   * Double-checked locking on lock with a volatile field. If Firebase is not initialized yet, the
   * constructor throws, the error is logged and null is returned, and the next call tries again.
   */
  public static RemoteConfig getInstance() {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          try {
            instance = new RemoteConfig();
          } catch (IllegalStateException e) {
            Logger.log(Log.INFO, "RemoteConfig", "FirebaseRemoteConfig is not initialized yet", null);
          }
        }
      }
    }
    return instance;
  }

  @Override
  public void onComplete(Task<Void> task) {
    boolean cacheEnabled;
    remoteLoaded.set(false);
    if (!task.isSuccessful()) {
      Logger.log(Log.WARN, "RemoteConfig", "Failed to load remote config!", null);
    }
    remoteConfig.activate();
    // A value matching neither the true nor the false pattern falls through to the default
    cacheEnabled = remoteConfig.getBoolean("string_resource_cache_enabled");
    ResourceUtils.cacheEnabled.set(cacheEnabled);
    if (!cacheEnabled) {
      synchronized (ResourceUtils.lock) {
        // Trimming to -1 evicts every entry, so a disabled cache holds nothing.
        ResourceUtils.cache.trimToSize(-1);
      }
    }
    long size = this.remoteConfig.getLong("string_resource_cache_size");
    if (size > 0L) {
      synchronized (ResourceUtils.lock) {
        // The config value is a long but the cache takes an int, so for example 5000000000 is
        // capped at 2147483647.
        if (size > Integer.MAX_VALUE) {
          size = Integer.MAX_VALUE;
        }
        int maxSize = (int) size;
        // replace the cache only when its size changed
        if (ResourceUtils.cacheSize != size) {
          // The old cache is emptied before it is swapped for a new one with the new maximum size.
          // A configured size of zero or less leaves the current cache as it is.
          ResourceUtils.cache.trimToSize(-1);
          ResourceUtils.cache = new ResourceUtils.StringCache(maxSize);
          ResourceUtils.cacheSize = maxSize;
        }
      }
    }
    String deadPackagesJson = this.remoteConfig.getString("dead_packages");
    // A fresh empty set is published even when the JSON is missing or malformed, so observers get
    // an empty set rather than the previous one.
    PackageSet packageSet = new PackageSet();
    if (!AppUtils.isNullOrEmpty(deadPackagesJson)) {
      try {
        packageSet.addAll(AppUtils.fromJson(deadPackagesJson, DeadPackagesHolder.class).deadPackages);
      } catch (JsonDataException e) {
        Logger.log(Log.WARN, "RemoteConfig", "Failed to parse 'dead_packages'", e);
      }
    }
    // setValue must be called on the main thread, so this listener has to be invoked there.
    deadPackages.setValue(packageSet);
    String excludedJson = this.remoteConfig.getString("excluded_applications");
    if (!AppUtils.isNullOrEmpty(excludedJson)) {
      try {
        for (String str : AppUtils.fromJson(excludedJson, ExcludedAppsHolder.class).excludedApplications) {
          if (!AppUtils.isNullOrEmpty(str)) {
            // Entries are trimmed and empty ones are skipped. This code only adds to the watcher
            // and never removes an application once added.
            ApplicationWatcher.getInstance().addExcludedApplication(str.trim());
          }
        }
      } catch (JsonDataException e) {
        Logger.log(Log.WARN, "RemoteConfig", "Failed to parse 'excluded_applications'", e);
      }
    }
    latestVersionCode.setValue(this.remoteConfig.getLong("latest_version_code"));
  }

  /**
   * Both holders expect an object that wraps the array, for example {"excluded_applications":
   * ["a.b"]}, not a bare array.
   */
  public static class ExcludedAppsHolder {
    @Json(name = "excluded_applications")
    public final ArrayList<String> excludedApplications = new ArrayList<>();
  }

  public static class DeadPackagesHolder {
    @Json(name = "dead_packages")
    public final ArrayList<String> deadPackages = new ArrayList<>();
  }
}
