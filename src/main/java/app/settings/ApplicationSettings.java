/*
 * Reads and writes the app-wide preferences on top of the shared Settings base, which supplies the
 * typed getters and the save helper. This class overrides the base's name, log tag, version key
 * and upgrade hooks. Values that may be malformed, such as the stored filter JSON and the theme
 * number, fall back to defaults instead of throwing. A password is kept as a Base64 salt and a
 * PBKDF2 hash joined by a colon. hashPassword produces that form, isPassword recomputes it with
 * the stored salt and compares, and onUpgrade converts older plain-text values.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.dalrimex.appmanager.settings.Theme;
import com.dalrimex.appmanager.ui.application.filter.models.ApplicationFilter;
import com.dalrimex.settings.Settings;

import app.base.activity.AppUtils;
import app.enums.ValueEnum;
import app.core.log.Logger;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class ApplicationSettings extends Settings {
  public ApplicationSettings(Context context) {
    // The application context is passed up, so the settings object does not keep a shorter-lived
    // context.
    super(context.getApplicationContext());
  }

  public ApplicationFilter getApplicationFilter() {
    // A missing, empty or unparsable JSON string all yield ApplicationFilter.DEFAULT.
    ApplicationFilter applicationFilter = ApplicationFilter.DEFAULT;
    String json = getString("application_list_filter", null);
    if (AppUtils.isNullOrEmpty(json)) {
      return applicationFilter;
    }
    try {
      return AppUtils.fromJson(json, ApplicationFilter.class);
    } catch (Exception unused) {
      return applicationFilter;
    }
  }

  @Override
  public String getLogTag() {
    return "ApplicationSettings";
  }

  public String getPassword() {
    return getString("password", null);
  }

  /**
   * The stored form of a password: a random salt and the password's PBKDF2 hash with it, in Base64.
   */
  public static String hashPassword(String password) {
    byte[] salt = new byte[16];
    new SecureRandom().nextBytes(salt);
    return hashPassword(password, salt);
  }

  private static String hashPassword(String password, byte[] salt) {
    try {
      // The hash uses 10000 iterations and a 256-bit key, and isPassword reuses these parameters;
      // changing them makes every stored password fail the check.
      byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
          .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
      return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
    } catch (GeneralSecurityException e) {
      // A missing PBKDF2 algorithm is rethrown unchecked, so callers need no checked exception
      // handling.
      throw new IllegalStateException(e);
    }
  }

  /**
   * Whether {@code password} is the one stored by {@link #hashPassword(String)}.
   */
  public boolean isPassword(String password) {
    String stored = getPassword();
    // A value with no colon, or no value at all, holds no salt, so it never matches.
    if (stored == null || stored.indexOf(':') < 0) {
      return false;
    }
    byte[] salt = Base64.decode(stored.substring(0, stored.indexOf(':')), Base64.NO_WRAP);
    // Recomputing with the stored salt gives the identical salt:hash string only when the password
    // matches; isEqual compares every byte without stopping at the first difference.
    return MessageDigest.isEqual(hashPassword(password, salt).getBytes(), stored.getBytes());
  }

  @Override
  public String getSettingsName() {
    return "com.dalrimex.appmanager.settings.ApplicationSettings";
  }

  public Theme getTheme() {
    Theme theme = Theme.Night;
    ValueEnum value = theme;
    try {
      // The stored int is mapped back to its Theme. If that throws, the Night default is kept and
      // the failure is logged.
      value = AppUtils.fromValue(getInt("theme", theme.getValue()), value);
    } catch (Exception e) {
      Logger.log(Log.INFO, "ApplicationSettings", "Failed to get 'theme'", e);
    }
    return (Theme) value;
  }

  @Override
  public String getVersionKey() {
    return "application_settings_version";
  }

  public boolean isSendUsageStatistics() {
    return getBoolean("send_usage_statistics", true);
  }

  public boolean isShowChangeLog() {
    return getBoolean("show_change_log", true);
  }

  @Override
  public void onUpgrade(int oldVersion, int newVersion) {
    // Each step is guarded on its own and they run in order, so an install at version 1 passes
    // through all three migrations.
    if (oldVersion < 2) {
      // The old key's value is copied to the new name before the old key is removed, so the value
      // survives.
      boolean useFingerprint = getBoolean("use_fingerprint", true);
      SharedPreferences.Editor edit = preferences.edit();
      edit.putBoolean("use_biometrics", useFingerprint);
      save(edit, false);
      SharedPreferences.Editor edit2 = preferences.edit();
      edit2.remove("use_fingerprint");
      save(edit2, false);
    }
    if (oldVersion < 3) {
      boolean useBiometrics = getBoolean("use_biometrics", true);
      SharedPreferences.Editor edit3 = preferences.edit();
      edit3.putBoolean("use_biometrics", useBiometrics);
      save(edit3, false);
    }
    if (oldVersion < 4) {
      // A password stored in plain text is replaced by its hash.
      String password = getPassword();
      if (!AppUtils.isNullOrEmpty(password)) {
        // Upgrading from version 3 or earlier treats the stored password as plain text; hashing it
        // gives the salt:hash form that isPassword expects.
        save(preferences.edit().putString("password", hashPassword(password)), false);
      }
    }
  }

  public Date postponeRateDialog() {
    Calendar calendar = Calendar.getInstance();
    // Moves the date 7 days ahead; the stored date is also returned.
    calendar.add(Calendar.DAY_OF_YEAR, 7);
    putDate("show_rate_dialog_delay", calendar.getTime(), true);
    return calendar.getTime();
  }
}
