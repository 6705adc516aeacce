/*
 * Stores per-widget settings for the applications widget: a set of chosen application strings and
 * a title, each under a key that ends with the widget id. The application sets go through
 * stringSetCache under lock. Reads after the first one come from memory, and setWidgetApplications
 * updates both the cache and the stored preferences.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrimex.appmanager.root_20201007.R;

import java.util.HashSet;

public final class ApplicationsWidgetSettings extends WidgetSettings {
  public ApplicationsWidgetSettings(Context context) {
    super(context);
  }

  @Override
  public String getLogTag() {
    return "ApplicationsWidgetSettings";
  }

  @Override
  public String getSettingsName() {
    return "com.dalrimex.appmanager.settings.ApplicationsWidgetSettings";
  }

  @Override
  public String getVersionKey() {
    return "application_widget_settings_version";
  }

  public HashSet<String> getWidgetApplications(int widgetId) {
    String widgetKey = WidgetSettings.widgetKey("applications", widgetId);
    synchronized (lock) {
      if (!stringSetCache.containsKey(widgetKey)) {
        // The set is copied because the one returned by getStringSet must not be modified. Callers
        // get the cached copy itself, so any change they make alters the cache but reaches storage
        // only through setWidgetApplications.
        stringSetCache.put(widgetKey, new HashSet<>(preferences.getStringSet(widgetKey, new HashSet<>())));
      }
      return stringSetCache.get(widgetKey);
    }
  }

  public String getWidgetTitle(int widgetId) {
    // When no title is stored for the widget, the enter_title string resource is used.
    return getString(WidgetSettings.widgetKey("title", widgetId), contextReference.get().getResources().getString(R.string.enter_title));
  }

  @Override
  public void onUpgrade(int oldVersion, int newVersion) {
  }

  public void setWidgetApplications(int widgetId, HashSet<String> applications) {
    String widgetKey = WidgetSettings.widgetKey("applications", widgetId);
    synchronized (lock) {
      // Storing a copy keeps later changes to the caller's set out of the cache and out of
      // storage.
      HashSet<String> copy = new HashSet<>(applications);
      stringSetCache.put(widgetKey, copy);
      SharedPreferences.Editor edit = preferences.edit();
      edit.putStringSet(widgetKey, copy);
      save(edit, false);
    }
  }
}
