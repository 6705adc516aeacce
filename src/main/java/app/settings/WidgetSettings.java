package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.settings.Settings;

import app.base.activity.AppUtils;

import java.util.Map;

public abstract class WidgetSettings extends Settings {
  public WidgetSettings(Context context) {
    super(context);
  }

  /**
   * Appends the widget id to the key, e.g. ("title", 5) gives "title_5".
   */
  public static String widgetKey(String str, int i) {
    AppUtils.checkNotNull("key", str);
    String suffix = "_" + i;
    return str + suffix;
  }

  /**
   * Removes every key ending in "_" plus the id. For id 5 this removes "title_5" and
   * "applications_5" but not "title_15".
   */
  public final void clearWidgetSettings(int i) {
    Map<String, ?> all = preferences.getAll();
    String suffix = "_" + i;
    for (String str : all.keySet()) {
      if (str.endsWith(suffix)) {
        synchronized (lock) {
          stringSetCache.remove(str);
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.remove(str);
        save(edit, false);
      }
    }
  }

  public int getBackgroundColor(int i) {
    return getInt(widgetKey("background_color", i), contextReference.get().getResources().getColor(R.color.black_26));
  }
}
