package com.obtaren.track;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App and device values read from the manifest and the system.
 */
public class DeviceInfo4 {

    public static String getAppKey(Context context) {
        return metaString(context, AppConfig.META_APP_KEY);
    }

    public static String getChannel(Context context) {
        return metaString(context, AppConfig.META_CHANNEL);
    }

    private static String metaString(Context context, String name) {
        ContextHolder.initAndGet(context);
        Bundle metaData = ManifestUtils.getMetaData(context);
        if (metaData == null) {
            return "";
        }
        Object value = metaData.get(name);
        return value == null ? "" : String.valueOf(value);
    }

    public static String getVersionName(Context context) {
        try {
            Context ctx = ContextHolder.initAndGet(context);
            String name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Throwable t) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getJsonValue(String key, String jsonStr) throws JSONException {
        return new JSONObject(jsonStr).optString(key, "");
    }
}
