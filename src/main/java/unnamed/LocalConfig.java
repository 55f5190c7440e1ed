/*
 * Wraps one SharedPreferences file, opened through the SDK's installed context. Each open or
 * getInstance call builds a new wrapper, and writes go through apply, so a put returns before the
 * disk write finishes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file of the SDK. getInstance() is the SDK's default file.
 */
public class LocalConfig {
    public static final String DEFAULT_NAME = "lg_sdk_config";

    private final SharedPreferences sp;

    private LocalConfig(SharedPreferences sp) {
        this.sp = sp;
    }

    public static LocalConfig open(String name, int mode) {
        Context context = ContextProvider.getContext();
        // Opening fails at once with IllegalStateException until ContextProvider has a context.
        if (context == null) {
            throw new IllegalStateException("SDK context not installed");
        }
        return new LocalConfig(context.getSharedPreferences(name, mode));
    }

    public static LocalConfig open(String name) {
        return open(name, Context.MODE_PRIVATE);
    }

    /**
     * The same as open(name), with private mode.
     */
    public static LocalConfig getInstance(String name) {
        return open(name);
    }

    public static LocalConfig getInstance() {
        return open(DEFAULT_NAME);
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply commits to memory at once, so a getString right after this call sees the new
        // value.
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * put is putString under another name.
     */
    public void put(String key, String value) {
        putString(key, value);
    }
}
