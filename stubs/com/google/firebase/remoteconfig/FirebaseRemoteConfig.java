// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config, not served
// here; there is no Remote Config server either).
//
// fetch() reads the "server" values from a local JSON file named by the Java system property
// firebase.remoteconfig.file: one JSON object of key -> value. A string value is taken as it is;
// any other value (number, boolean, nested object or array) as its JSON text, so
// "dead_packages": {"dead_packages": ["a.b"]} works as well as its quoted form. The property is
// read at each fetch. When it is unset, or the file is missing or not a JSON object, the fetch
// fails and the values activated before (at first, the defaults) stand.
//
// As with the real client, fetched values take effect only after activate(). The work is done
// synchronously on the calling thread, and every task returned here, from play-services-tasks'
// Tasks.forResult / Tasks.forException, is complete on return; its listeners run on the main
// thread, as the library posts them. There is no server to spare, so every fetch reads the file
// whatever the minimum interval.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseRemoteConfig {
    private static final String FILE_PROPERTY = "firebase.remoteconfig.file";

    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> activated = new HashMap<>();
    private Map<String, String> fetched;

    private FirebaseRemoteConfig() {
    }

    /**
     * Needs no FirebaseApp here, whereas the library's getInstance() throws IllegalStateException
     * when the default app is not initialized.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The settings hold no values that this stand-in uses (no timeout, no server). */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Replaces the defaults; byte arrays become strings in the platform charset, the rest toString(). */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            Object value = entry.getValue();
            this.defaults.put(entry.getKey(), value instanceof byte[] ? new String((byte[]) value) : value.toString());
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null) {
            return Tasks.forException(new IOException("System property " + FILE_PROPERTY + " is not set"));
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.get(key).toString());
            }
            fetched = values;
            return Tasks.forResult(null);
        } catch (IOException | JSONException e) {
            // The failed task holds the IOException or JSONException itself, where the library
            // fails with a FirebaseRemoteConfigException subtype.
            return Tasks.forException(e);
        }
    }

    /** Makes the last fetched values current; the task's result is false when nothing new was fetched. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        // Activated values live only in memory here; the library persists them and restores them
        // on the next launch.
        activated = fetched;
        fetched = null;
        return Tasks.forResult(true);
    }

    /** The activated value, else the default, else "". */
    public synchronized String getString(String key) {
        String value = activated.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    /** The first of the activated value and the default that reads as a long, else 0. */
    public synchronized long getLong(String key) {
        for (String value : new String[] {activated.get(key), defaults.get(key)}) {
            if (value != null) {
                try {
                    return Long.parseLong(value);
                } catch (NumberFormatException e) {
                    // not a long: try the next source
                }
            }
        }
        return 0L;
    }

    /** The first of the activated value and the default that reads as a boolean (1/true/yes/on...), else false. */
    public synchronized boolean getBoolean(String key) {
        for (String value : new String[] {activated.get(key), defaults.get(key)}) {
            if (value != null && TRUE.matcher(value).matches()) {
                return true;
            }
            if (value != null && FALSE.matcher(value).matches()) {
                return false;
            }
        }
        return false;
    }
}
