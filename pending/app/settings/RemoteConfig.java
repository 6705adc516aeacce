package app.settings;

import android.util.Log;

import b.p.r;

import app.base.activity.AppUtils;
import app.logging.Logger;
import app.resources.ResourceUtils;

import com.dalrimex.appmanager.collections.PackageSet;
import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.squareup.moshi.JsonDataException;

import d.c.b.p.e_2;
import d.c.b.p.f_2;
import d.c.b.p.g_2;
import d.c.b.p.j_2;
import d.c.b.p.l.l;
import d.d.a.k_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfig implements d.c.a.c.g.c_2<Void> {
  public static final g_2 configSettings;
  public static final HashMap<String, Object> defaults;
  public static final Object lock = new Object();
  public static final r<PackageSet> deadPackages = new r<>();
  public static final AtomicBoolean remoteLoaded = new AtomicBoolean(false);
  public static final r<Long> latestVersionCode = new r<>();

  public static volatile RemoteConfig instance;
  public final f_2 remoteConfig;

  static {
    g_2.b_2 builder = new g_2.b_2();
    configSettings = new g_2(builder, null);
    defaults = new HashMap<>();
    // The cache size default is 524288; the values are turned into strings below before being
    // stored.
    defaults.put("latest_version_code", 0);
    defaults.put("latest_version_name", "");
    defaults.put("minimum_version_code", 0);
    defaults.put("string_resource_cache_enabled", Boolean.TRUE);
    defaults.put("string_resource_cache_size", 524288);
  }

  public RemoteConfig() {
    d.c.b.c_2 firebaseApp = d.c.b.c_2.b();
    firebaseApp.a();
    remoteConfig = firebaseApp.d_5.a(j_2.class).c();
    g_2 settings = configSettings;
    AppUtils.callOnExecutor(remoteConfig.b, new e_2(remoteConfig, settings));
    Map<String, Object> map = defaults;
    Objects.requireNonNull(remoteConfig);
    HashMap<String, String> hashMap = new HashMap<>();
    for (Map.Entry<String, Object> entry : map.entrySet()) {
      Object value = entry.getValue();
      if (value instanceof byte[]) {
        // Byte array defaults are decoded with the platform default charset; every other value
        // uses toString.
        hashMap.put(entry.getKey(), new String((byte[]) value));
      } else {
        hashMap.put(entry.getKey(), value.toString());
      }
    }
    try {
      d.c.b.p.l.f_2.b_2 containerBuilder = d.c.b.p.l.f_2.b();
      containerBuilder.a = new JSONObject(hashMap);
      remoteConfig.e.c(containerBuilder.a()).m(d.c.b.p.a_2.a);
    } catch (JSONException e2) {
      Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e2);
      AppUtils.forResult(null);
    }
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
            Logger.log(4, "RemoteConfig", "FirebaseRemoteConfig is not initialized yet", null);
          }
        }
      }
    }
    return instance;
  }

  public void b(d.c.a.c.g.g_2<Void> task) {
    boolean cacheEnabled = false;
    remoteLoaded.set(false);
    // A failed task is only logged; the settings below are still read and applied.
    if (!task.l()) {
      Logger.log(5, "RemoteConfig", "Failed to load remote config!", null);
    }
    f_2 config = this.remoteConfig;
    d.c.a.c.g.g_2<d.c.b.p.l.f_2> fetchedTask = config.c.b();
    d.c.a.c.g.g_2<d.c.b.p.l.f_2> activatedTask = config.d_5.b();
    AppUtils.whenAllComplete(fetchedTask, activatedTask).g(config.b, new d.c.b.p.c_2(config, fetchedTask, activatedTask));
    // A value matching neither the true nor the false pattern falls through to the second container
    l handler = this.remoteConfig.g;
    String value = l.c(handler.a, "string_resource_cache_enabled");
    if (value != null && l.c.matcher(value).matches()) {
      cacheEnabled = true;
    } else if (value == null || !l.d_5.matcher(value).matches()) {
      String fallbackValue = l.c(handler.b, "string_resource_cache_enabled");
      if (fallbackValue != null) {
        if (l.c.matcher(fallbackValue).matches()) {
          cacheEnabled = true;
        } else if (!l.d_5.matcher(fallbackValue).matches()) {
          l.d("string_resource_cache_enabled", "Boolean");
        }
      } else {
        l.d("string_resource_cache_enabled", "Boolean");
      }
    }
    // When caching is off, the current cache is also trimmed to -1, not just flagged.
    ResourceUtils.cacheEnabled.set(cacheEnabled);
    if (!cacheEnabled) {
      synchronized (ResourceUtils.lock) {
        ResourceUtils.cache.trimToSize(-1);
      }
    }
    long size = this.remoteConfig.a("string_resource_cache_size");
    ResourceUtils.StringCache currentCache = ResourceUtils.cache;
    // A size of zero or less leaves the current cache unchanged.
    if (size > 0L) {
      synchronized (ResourceUtils.lock) {
        // Clamped before the int cast so a value such as 3000000000 becomes 2147483647 instead of
        // wrapping to a negative number.
        if (size > 2147483647L) {
          size = 2147483647L;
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
    String deadPackagesJson = this.remoteConfig.b("dead_packages");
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
        Logger.log(5, "RemoteConfig", "Failed to parse 'dead_packages'", e2);
      }
    }
    deadPackages.k(packageSet);
    String excludedJson = this.remoteConfig.b("excluded_applications");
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
        Logger.log(5, "RemoteConfig", "Failed to parse 'excluded_applications'", e3);
      }
    }
    latestVersionCode.h(this.remoteConfig.a("latest_version_code"));
  }

  public static class ExcludedAppsHolder {
    @k_2(name = "excluded_applications")
    public final ArrayList<String> excludedApplications = new ArrayList<>();
  }

  public static class DeadPackagesHolder {
    @k_2(name = "dead_packages")
    public final ArrayList<String> deadPackages = new ArrayList<>();
  }
}
