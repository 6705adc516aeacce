/*
 * Base for widget preference classes. Each key is built from a name, an underscore and the widget
 * id. Clearing a widget removes every stored key with that suffix, together with its cached string
 * set.
 */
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

  public static String widgetKey(String key, int widgetId) {
    AppUtils.checkNotNull("key", key);
    // For example, widgetKey("title", 7) gives "title_7".
    String suffix = "_" + widgetId;
    return key + suffix;
  }

  public final void clearWidgetSettings(int widgetId) {
    Map<String, ?> all = preferences.getAll();
    String suffix = "_" + widgetId;
    for (String key : all.keySet()) {
      if (key.endsWith(suffix)) {
        synchronized (lock) {
          stringSetCache.remove(key);
        }
        // Each matching key is removed and saved with its own editor.
        SharedPreferences.Editor edit = preferences.edit();
        edit.remove(key);
        save(edit, false);
      }
    }
  }

  public int getBackgroundColor(int widgetId) {
    // Falls back to the black_26 color resource when no color is stored for the widget.
    return getInt(widgetKey("background_color", widgetId), contextReference.get().getResources().getColor(R.color.black_26));
  }
}
