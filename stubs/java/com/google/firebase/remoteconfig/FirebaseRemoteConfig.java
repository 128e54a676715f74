/*
 * Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig): no
 * server, so a fetch brings nothing new and every value is its default (false when none was set).
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, Object> defaults = new HashMap<String, Object>();
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return completed(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.putAll(defaults);
        return completed(null);
    }

    public Task<Boolean> activate() {
        return completed(false);
    }

    public Task<Boolean> fetchAndActivate() {
        return completed(false);
    }

    public boolean getBoolean(String key) {
        Object value = defaults.get(key);
        // Only text equal to "true", in any case, gives true here, while the real config also
        // reads values such as "1" or "yes" as true.
        return value != null && Boolean.parseBoolean(value.toString());
    }

    private static <T> Task<T> completed(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<T>();
        source.setResult(result);
        return source.getTask();
    }
}
