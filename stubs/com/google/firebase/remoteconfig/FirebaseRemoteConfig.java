// Stand-in for Firebase Remote Config, which no registry here serves. There is no server: the
// remote side holds only what a test publishes. Each step is a real Task run on the main thread.
// Values are kept as text, as the real config keeps them; only String, Boolean and Number values
// can be stored, and a step that meets another type fails.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

import settings.FetchSettings;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static Map<String, Object> published = new HashMap<>();
    private Map<String, String> defaults = new HashMap<>();
    private Map<String, String> activated = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * For tests only: replaces what the remote side holds; the next fetch reads it.
     */
    public static void publish(Map<String, Object> values) {
        published = new HashMap<>(values);
    }

    // The fetch interval is not applied: every fetch reads the remote side.
    public Task<Void> setConfigSettingsAsync(FetchSettings settings) {
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> {
            defaults = asText(values);
            return null;
        });
    }

    // True when the activated values changed.
    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> {
            Map<String, String> fetched = asText(published);
            boolean changed = !fetched.equals(activated);
            activated = fetched;
            return changed;
        });
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, gives true here; the real getBoolean also accepts values such
        // as "1", "yes" and "on".
        return Boolean.parseBoolean(getValue(key, "false"));
    }

    public String getString(String key) {
        return getValue(key, "");
    }

    public long getLong(String key) {
        // A value that is not a whole number throws here; the real getLong falls back to the
        // default, then to 0.
        return Long.parseLong(getValue(key, "0"));
    }

    // The activated value, else the default, else the given static value.
    private String getValue(String key, String staticValue) {
        String value = activated.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value != null ? value : staticValue;
    }

    private static Map<String, String> asText(Map<String, Object> values) {
        Map<String, String> text = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (!(value instanceof String || value instanceof Boolean || value instanceof Number)) {
                throw new IllegalArgumentException("Cannot store the value of " + entry.getKey());
            }
            text.put(entry.getKey(), String.valueOf(value));
        }
        return text;
    }
}
