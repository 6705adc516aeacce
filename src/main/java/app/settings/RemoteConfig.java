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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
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
    FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
    configSettings = builder.build();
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
    FirebaseRemoteConfigSettings settings = configSettings;
    remoteConfig.setConfigSettingsAsync(settings);
    Map<String, Object> map = defaults;
    remoteConfig.setDefaultsAsync(map);
  }

  /**
   * Returns null while construction throws IllegalStateException. Because instance stays null, the
   * next call tries again.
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
    // A failed task is only logged; the settings below are still read and applied.
    if (!task.isSuccessful()) {
      Logger.log(Log.WARN, "RemoteConfig", "Failed to load remote config!", null);
    }
    FirebaseRemoteConfig config = this.remoteConfig;
    config.activate();
    // A value matching neither the true nor the false pattern falls through to the default
    cacheEnabled = config.getBoolean("string_resource_cache_enabled");
    // When caching is off, the current cache is also trimmed to -1, not just flagged.
    ResourceUtils.cacheEnabled.set(cacheEnabled);
    if (!cacheEnabled) {
      synchronized (ResourceUtils.lock) {
        ResourceUtils.cache.trimToSize(-1);
      }
    }
    long size = this.remoteConfig.getLong("string_resource_cache_size");
    ResourceUtils.StringCache currentCache = ResourceUtils.cache;
    // A size of zero or less leaves the current cache unchanged.
    if (size > 0L) {
      synchronized (ResourceUtils.lock) {
        // Clamped before the int cast so a value such as 3000000000 becomes 2147483647 instead of
        // wrapping to a negative number.
        if (size > Integer.MAX_VALUE) {
          size = Integer.MAX_VALUE;
        }
        int i = (int) size;
        // replace the cache only when its size changed
        if (ResourceUtils.cacheSize != size) {
          ResourceUtils.cache.trimToSize(-1);
          ResourceUtils.cache = new ResourceUtils.StringCache(i);
          ResourceUtils.cacheSize = i;
        }
      }
    }
    String deadPackagesJson = this.remoteConfig.getString("dead_packages");
    // Missing, empty or unparseable JSON publishes an empty set, so earlier dead packages are
    // always replaced.
    PackageSet packageSet = new PackageSet();
    if (!AppUtils.isNullOrEmpty(deadPackagesJson)) {
      try {
        // lets the IOException handler below compile
        if (false) {
          throw (IOException) null;
        }
        packageSet.addAll(AppUtils.fromJson(deadPackagesJson, DeadPackagesHolder.class).deadPackages);
      } catch (JsonDataException | IOException e2) {
        Logger.log(Log.WARN, "RemoteConfig", "Failed to parse 'dead_packages'", e2);
      }
    }
    deadPackages.setValue(packageSet);
    String excludedJson = this.remoteConfig.getString("excluded_applications");
    if (!AppUtils.isNullOrEmpty(excludedJson)) {
      try {
        // lets the IOException handler below compile
        if (false) {
          throw (IOException) null;
        }
        // Entries are trimmed and blank ones skipped. Exclusions are only added here, never
        // removed.
        for (String str : AppUtils.fromJson(excludedJson, ExcludedAppsHolder.class).excludedApplications) {
          if (!AppUtils.isNullOrEmpty(str)) {
            ApplicationWatcher.getInstance().addExcludedApplication(str.trim());
          }
        }
      } catch (JsonDataException | IOException e3) {
        Logger.log(Log.WARN, "RemoteConfig", "Failed to parse 'excluded_applications'", e3);
      }
    }
    latestVersionCode.setValue(this.remoteConfig.getLong("latest_version_code"));
  }

  public static class ExcludedAppsHolder {
    @Json(name = "excluded_applications")
    public final ArrayList<String> excludedApplications = new ArrayList<>();
  }

  public static class DeadPackagesHolder {
    @Json(name = "dead_packages")
    public final ArrayList<String> deadPackages = new ArrayList<>();
  }
}
