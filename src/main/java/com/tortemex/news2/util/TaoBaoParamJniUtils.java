/*
 * Returns two strings read from a native library, each only when the privacy prompt has been
 * handled and the AppSettings switch is on, and an empty string otherwise. Each value is fetched
 * from native code once and cached; a failed or empty fetch leaves the cache empty, so the next
 * call retries.
 */
package com.tortemex.news2.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import unnamed.AppSettings;
import unnamed.PrivacyDialogUtil;

public class TaoBaoParamJniUtils {
    private static String cachedBootStr = "";
    private static String cachedUpdateStr = "";

    static {
        try {
            // A load failure is only printed; later native calls then throw, and the getters catch
            // that and return an empty string.
            System.loadLibrary("TaoBaoParamUtils");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @NonNull
    public static String getBootParam() {
        // Both checks run before the cache, so turning the switch off hides a value that is
        // already cached.
        if (!PrivacyDialogUtil.isPrivacyHandled()) return "";
        if (!AppSettings.isTaoBaoParamOpen()) return "";

        // The cache holds the untrimmed native value, and callers get it trimmed.
        if (!TextUtils.isEmpty(cachedBootStr)) return cachedBootStr.trim();
        try {
            cachedBootStr = getBootStr();
        } catch (Throwable e) {
            cachedBootStr = "";
            e.printStackTrace();
        }
        return cachedBootStr.trim();
    }

    @NonNull
    public static String getUpdateParam() {
        if (!PrivacyDialogUtil.isPrivacyHandled()) return "";
        if (!AppSettings.isTaoBaoParamOpen()) return "";

        if (!TextUtils.isEmpty(cachedUpdateStr)) return cachedUpdateStr.trim();
        try {
            cachedUpdateStr = getUpdateStr();
        } catch (Throwable e) {
            cachedUpdateStr = "";
            e.printStackTrace();
        }
        return cachedUpdateStr.trim();
    }


    private static native String getBootStr() throws Throwable;

    private static native String getUpdateStr() throws Throwable;
}
