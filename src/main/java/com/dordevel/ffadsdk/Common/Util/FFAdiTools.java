/*
 * Static helpers for the ad SDK: the ad cache's lifetime kept in the app's private preferences,
 * the package name, the screen size in pixels, and a list join.
 */
package com.dordevel.ffadsdk.Common.Util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.List;

public class FFAdiTools {
    /**
     * Both cache-time methods use this file and the key below, so a saved value is what
     * getCacheTime reads back.
     */
    private static final String PREFS = "ffadsdk_config";
    private static final String KEY_CACHE_TIME = "splashCacheTime";
    /** Default life of a cached ad answer: one hour. */
    private static final long DEFAULT_CACHE_TIME = 3600 * 1000L;

    /** The device-id (OAID) helper SDK; none is on this machine, so there is nothing to start. */
    public static void initMsaSdk(Context context) {
        FFAdLogger.d("no OAID provider");
    }

    public static void saveCacheTime(Context context, long cacheTimeMs) {
        // apply writes to disk in the background, but the preferences in memory hold the new value
        // at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(KEY_CACHE_TIME, cacheTimeMs).apply();
    }

    public static long getCacheTime(Context context) {
        // Until saveCacheTime has run, this gives the default of 3,600,000 ms.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_CACHE_TIME, DEFAULT_CACHE_TIME);
    }

    public static String getApplicationId(Context context) {
        return context.getPackageName();
    }

    public static int getDeviceWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static String componentsJoinedByString(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                // A separator is added only once the builder holds text: a, b, c joined with ", "
                // gives "a, b, c", and a null list gives an empty string.
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }
}
