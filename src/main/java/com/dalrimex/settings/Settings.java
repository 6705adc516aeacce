/*
 * Base for a settings store kept in one private SharedPreferences file, whose name and version key
 * subclasses supply. The constructor opens the file and, if the stored version is below VERSION,
 * calls onUpgrade and then writes VERSION synchronously. The typed getters read straight through
 * to the file. The put methods and save write through an editor, either at once or in the
 * background.
 */
package com.dalrimex.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import app.logging.Loggable;

/**
 Settings kept in the {@link SharedPreferences} file named by {@link #getSettingsName()},
 brought up to the current version through {@link #onUpgrade(int, int)} when they are opened
 */
public abstract class Settings
implements Loggable{

    /**
     * Raising this number makes every file with a lower stored version go through onUpgrade the
     * next time it is opened.
     */
    public static final int VERSION = 4;

    public final SharedPreferences preferences;
    public final Object lock = new Object();
    public final Map<String, HashSet<String>> stringSetCache = new HashMap<>();
    /**
     * Held weakly so the settings do not keep the context alive; the constructor uses the context
     * directly.
     */
    public final WeakReference<Context> contextReference;

    public Settings(final Context context){
        contextReference = new WeakReference<>(context);
        preferences = context.getSharedPreferences(getSettingsName(), Context.MODE_PRIVATE);
        // A file with no stored version reads 0, so a new file is also upgraded from 0 to VERSION.
        final int version = preferences.getInt(getVersionKey(), 0);
        if(version < VERSION){
            onUpgrade(version, VERSION);
            // commit is used rather than apply, so the new version is on disk before the
            // constructor returns. Because the version is written after onUpgrade, an upgrade that
            // throws is tried again the next time.
            save(preferences.edit().putInt(getVersionKey(), VERSION), true);
        }
    }

    public abstract String getSettingsName();

    public abstract String getVersionKey();

    /**
     * Runs inside the base constructor, so subclass field initialisers have not run yet when it is
     * called.
     */
    public abstract void onUpgrade(int oldVersion, int newVersion);

    public void appendSetting(final StringBuilder builder, final String key, final boolean value, final String lineBreak){
        // For example, key use_password, value false and lineBreak "<br/>" append "use_password:
        // false<br/>".
        builder.append(key).append(": ").append(value).append(lineBreak);
    }

    public boolean getBoolean(final String key, final boolean defaultValue){
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(final String key, final int defaultValue){
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(final String key, final long defaultValue){
        return preferences.getLong(key, defaultValue);
    }

    /**
     The locale chosen in the setting {@code locale} (a language tag), or {@code null} for the system's
     */
    @Nullable
    public Locale getLocale(){
        final String tag = getString("locale", null);
        // An empty tag is treated like a missing one; any other tag is parsed by forLanguageTag,
        // so "pt-BR" gives Portuguese (Brazil).
        return tag == null || tag.isEmpty() ? null : Locale.forLanguageTag(tag);
    }

    public String getString(final String key, @Nullable final String defaultValue){
        return preferences.getString(key, defaultValue);
    }

    public void putDate(final String key, final Date date, final boolean commitNow){
        // Dates are stored as epoch milliseconds, so they are read back with getLong.
        save(preferences.edit().putLong(key, date.getTime()), commitNow);
    }

    public void putInt(final String key, final int value, final boolean commitNow){
        save(preferences.edit().putInt(key, value), commitNow);
    }

    public void putLong(final String key, final long value, final boolean commitNow){
        save(preferences.edit().putLong(key, value), commitNow);
    }

    /**
     Writes the changes at once when {@code commitNow}, else in the background
     */
    public void save(final SharedPreferences.Editor editor, final boolean commitNow){
        if(commitNow){
            // commit blocks until the data is written and returns whether it succeeded, which is
            // ignored here; apply updates memory at once and writes to disk later.
            editor.commit();
        }
        else{
            editor.apply();
        }
    }
}
