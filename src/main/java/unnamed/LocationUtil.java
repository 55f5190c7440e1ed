/*
 * Reads and writes one private preferences file through the given context. The place values are
 * stored as strings and default to empty when unset; putLong stores any caller key in the same
 * file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The core SDK's stored place (area code, latitude, longitude) and its small stored values.
 */
public class LocationUtil {
    private static final String PREFS = "ifeng_core_location";
    private static final String KEY_LOCAL_CODE = "local_code";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getLocalCode(Context context) {
        return prefs(context).getString(KEY_LOCAL_CODE, "");
    }

    public static void setLocalCode(Context context, String localCode) {
        prefs(context).edit().putString(KEY_LOCAL_CODE, localCode).apply();
    }

    /**
     * Latitude and longitude have only getters here; they stay empty until those keys are written
     * to this file.
     */
    public static String getLatitude(Context context) {
        return prefs(context).getString(KEY_LATITUDE, "");
    }

    public static String getLongitude(Context context) {
        return prefs(context).getString(KEY_LONGITUDE, "");
    }
}
