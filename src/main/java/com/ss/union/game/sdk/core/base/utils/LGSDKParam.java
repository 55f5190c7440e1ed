/*
 * Collects the SDK's common parameters into a string map: the platform name and version read by
 * reflection with fixed fallbacks, the two app IDs, the server environment, a fixed "DEVICE"
 * running environment, and the device UID.
 */
package com.ss.union.game.sdk.core.base.utils;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;

import java.util.HashMap;
import java.util.Map;

import unnamed.DeviceIdentity;
import unnamed.ReflectUtils;

public class LGSDKParam {
    public static final String KEY_SDK_PLATFORM_KEY = "lg_sdk_real_platform";
    public static final String KEY_SDK_PLATFORM_VERSION_KEY = "lg_sdk_real_platform_version";
    public static final String KEY_SDK_PLATFORM_APPLOG_ID = "lg_sdk_platform_aid";
    public static final String KEY_SDK_PLATFORM_OHAYOO_ID = "lg_sdk_platform_vid";
    public static final String KEY_SDK_PLATFORM_SERVER_ENV = "lg_sdk_platform_server_env";
    public static final String KEY_SDK_PLATFORM_RUNNING_ENV = "lg_sdk_platform_running_env";
    public static final String KEY_SDK_PLATFORM_UID = "lg_sdk_platform_uid";


    public static String sdkPlatform() {
        try {
            // The reflected "platform" call may fail in any way; a Throwable or an empty result
            // falls through to the default below.
            String platform = (String) ReflectUtils.forName("com.ss.union.game.sdk.common.platform.a").call("platform").get();
            if (!TextUtils.isEmpty(platform)) {
                return platform;
            }
        } catch (Throwable ignored) {
        }
        return "Distribution_SDK"; // 默认
    }

    public static String sdkVersion() {
        try {
            // Works like sdkPlatform: any failure or an empty string gives the fixed default
            // version.
            String version = (String) ReflectUtils.forName("com.ss.union.game.sdk.common.platform.a").call("version").get();
            if (!TextUtils.isEmpty(version)) {
                return version;
            }
        } catch (Throwable ignored) {
        }
        return "1033"; // 默认
    }

    public static Map<String, String> commonParam() {
        // A new HashMap is built on every call with seven entries, so callers can change it
        // without affecting later calls.
        Map<String, String> param = new HashMap<>();
        param.put(KEY_SDK_PLATFORM_KEY, sdkPlatform());
        param.put(KEY_SDK_PLATFORM_VERSION_KEY, sdkVersion());
        param.put(KEY_SDK_PLATFORM_APPLOG_ID, AppIdManager.apAppID());
        param.put(KEY_SDK_PLATFORM_OHAYOO_ID, AppIdManager.lgAppID());
        param.put(KEY_SDK_PLATFORM_SERVER_ENV, LGUris.getServerEnv());
        // The running environment is always "DEVICE", the same value as the user_type that
        // ProtocolFragment sends to pages.
        param.put(KEY_SDK_PLATFORM_RUNNING_ENV, "DEVICE");
        param.put(KEY_SDK_PLATFORM_UID, DeviceIdentity.getUid());
        return param;
    }
}
