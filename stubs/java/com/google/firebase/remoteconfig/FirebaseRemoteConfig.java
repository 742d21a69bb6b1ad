// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), which no registry here
// serves and whose server can't be reached from here.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * The values published on the server (only a test's own publish call puts any there) become the
 * active ones when fetchAndActivate completes.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private static final Map<String, String> published = new HashMap<String, String>();

    private final Map<String, String> active = new HashMap<String, String>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /** For tests only: the server side, a value published for the app. */
    public static void publish(String key, String value) {
        synchronized (instance) {
            published.put(key, value);
        }
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        active.clear();
        active.putAll(published);
        return new Task<Boolean>(true);
    }

    public synchronized Map<String, String> getAll() {
        return new HashMap<String, String>(active);
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public long getLong(String key) {
        String value = getString(key);
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }

    public double getDouble(String key) {
        String value = getString(key);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }
}
