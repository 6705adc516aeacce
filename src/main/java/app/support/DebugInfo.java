/*
 * Builds a diagnostic report about the app, the device, its widgets and a few stored settings, as
 * plain text or HTML. The html flag only chooses the line separator, <br/> or CRLF. Everything is
 * appended to one StringBuilder in a fixed order: app name with version, package name, maker and
 * model, Android release and API level with the store version and the device's ANDROID_ID, widget
 * state, then one key: value line per setting.
 */
package app.support;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.base.BaseApplication;
import app.settings.ApplicationSettings;
import app.base.activity.AppUtils;
import app.core.resources.ResourceUtils;
import app.packageinfo.PackageLookup;
import com.dalrimex.appmanager.receivers.ApplicationsWidgetProvider;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.settings.Theme;

public final class DebugInfo {

    public static String buildReport(final Context context, final boolean html) {
        final String lineBreak = html ? "<br/>" : "\r\n";
        final StringBuilder info = new StringBuilder(1024);
        final Application application = BaseApplication.instance;
        final int[] widgetIds = ApplicationsWidgetProvider.getAppWidgetIds(context);
        // The key_value format joins the app name with the key_value_parenthesis format of version
        // name and code, both formatted with ResourceUtils.locale.
        info.append(String.format(ResourceUtils.locale, ResourceUtils.getString(context, R.string.key_value),
                                  ResourceUtils.getString(context, R.string.app_name),
                                  String.format(ResourceUtils.locale, ResourceUtils.getString(context, R.string.key_value_parenthesis), BaseApplication.getVersionName(), BaseApplication.getVersionCode())));
        info.append(lineBreak);
        info.append(application.getPackageName());
        info.append(lineBreak);
        info.append(lineBreak);
        info.append(AppUtils.capitalize(Build.MANUFACTURER));
        info.append(" ");
        // formatDeviceName gets the raw device and model codes plus the capitalised model; the
        // upper-cased model follows in parentheses.
        info.append(AppUtils.formatDeviceName(Build.DEVICE, Build.MODEL, AppUtils.capitalize(Build.MODEL)));
        info.append(" (");
        info.append(Build.MODEL.toUpperCase());
        info.append(")");
        info.append(lineBreak);
        info.append("Android ");
        info.append(Build.VERSION.RELEASE);
        info.append(" (");
        info.append(Build.VERSION.SDK_INT);
        info.append(") ");
        // The version of the store that serves the licence and the updates, "null" without one
        info.append(PackageLookup.getPackageVersion(context, "com.android.vending"));
        info.append(" [");
        info.append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        info.append("]");
        info.append(lineBreak);
        info.append(lineBreak);
        info.append("Widgets enabled: ");
        // The flag shows whether any widget id exists and the count follows it, so two placed
        // widgets give "Widgets enabled: true (2)".
        info.append(ApplicationsWidgetProvider.getAppWidgetIds(context).length > 0);
        info.append(" (");
        info.append(widgetIds.length);
        info.append(")");
        info.append(lineBreak);
        info.append(lineBreak);
        final ApplicationSettings settings = new ApplicationSettings(context);
        // The CRLF fallback applies only to an empty lineBreak, which neither choice above gives,
        // so every setting line ends with lineBreak.
        settings.appendSetting(info, "send_usage_statistics", settings.isSendUsageStatistics(), AppUtils.isNullOrEmpty(lineBreak) ? "\r\n" : lineBreak);
        settings.appendSetting(info, "show_change_log", settings.isShowChangeLog(), AppUtils.isNullOrEmpty(lineBreak) ? "\r\n" : lineBreak);
        // show_rate_dialog counts as true when it is not stored, and use_biometrics and
        // use_password count as false.
        settings.appendSetting(info, "show_rate_dialog", settings.getBoolean("show_rate_dialog", true), AppUtils.isNullOrEmpty(lineBreak) ? "\r\n" : lineBreak);
        // The theme line is written by hand rather than with appendSetting and prints <null> when
        // no theme is set.
        final Theme theme = settings.getTheme();
        info.append("theme");
        info.append(": ");
        info.append(theme == null ? "<null>" : theme.toString());
        info.append(AppUtils.isNullOrEmpty(lineBreak) ? "\r\n" : lineBreak);
        settings.appendSetting(info, "use_biometrics", settings.getBoolean("use_biometrics", false), AppUtils.isNullOrEmpty(lineBreak) ? "\r\n" : lineBreak);
        settings.appendSetting(info, "use_password", settings.getBoolean("use_password", false), AppUtils.isNullOrEmpty(lineBreak) ? "\r\n" : lineBreak);
        return info.toString();
    }
}
