/*
 * Static helpers that pass every read and write to AppSettings with the caller's context and key.
 * Several names lead to the same call: put, putBoolean and putValue with a boolean all store the
 * same thing, and get matches getInt, getLong and getString. The static type of the value or
 * default picks the overload: get(context, key, 0) reads an int, while get(context, key, 0L) reads
 * a long.
 */
package unnamed;

import android.content.Context;

/**
 * Reads and writes values in the app's default preferences (the same file AppSettings uses).
 */
public class PreferenceUtil {

    private static final String SUBSCRIBE_PARAMS = "subscribe_params";

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return AppSettings.getBoolean3(context, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        AppSettings.putBoolean(context, key, value);
    }

    /**
     * Same write as putBoolean; putValue below is a third name for it.
     */
    public static void put(Context context, String key, boolean value) {
        AppSettings.putBoolean(context, key, value);
    }

    public static void put(Context context, String key, int value) {
        AppSettings.putInt(context, key, value);
    }

    public static void put(Context context, String key, long value) {
        AppSettings.putLong(context, key, value);
    }

    public static void put(Context context, String key, String value) {
        AppSettings.putString(context, key, value);
    }

    public static int get(Context context, String key, int defValue) {
        return AppSettings.getInt3(context, key, defValue);
    }

    public static long get(Context context, String key, long defValue) {
        return AppSettings.getLong3(context, key, defValue);
    }

    /**
     * A bare null default compiles to this overload, because the int and long overloads can't take
     * null.
     */
    public static String get(Context context, String key, String defValue) {
        return AppSettings.getString3(context, key, defValue);
    }

    public static void putValue(Context context, String key, boolean value) {
        AppSettings.putBoolean(context, key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return AppSettings.getInt3(context, key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        AppSettings.putInt(context, key, value);
    }

    public static long getLong(Context context, String key, long defValue) {
        return AppSettings.getLong3(context, key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        AppSettings.putLong(context, key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        return AppSettings.getString3(context, key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        AppSettings.putString(context, key, value);
    }

    /** Extra query parameters stored for the subscription request; empty when none. */
    public static String getSubscribeParams(Context context) {
        return getString(context, SUBSCRIBE_PARAMS, "");
    }
}
