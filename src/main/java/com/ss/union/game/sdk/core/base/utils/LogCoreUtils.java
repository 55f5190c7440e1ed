/*
 * Forwards log messages to LogUtils under a fixed tag for each feature area: core, init, browser,
 * permission, anti-addiction, device anti-addiction and real-name verification.
 */
package com.ss.union.game.sdk.core.base.utils;

import unnamed.LogUtils;

public class LogCoreUtils {
    public static void log(String msg) {

        LogUtils.log("Core", msg);
    }

    public static void logInit(String msg) {

        LogUtils.log("Core_init 初始化", msg);
    }

    public static void logBrowser(String msg) {

        LogUtils.log("Devkit_browser 浏览器", msg);
    }

    public static void logPermission(String msg) {

        LogUtils.log("Devkit_permission 权限", msg);
    }

    public static void logAntiAddiction(String msg) {

        LogUtils.log("Devkit_addiction 防沉迷", msg);
    }

    public static void logDeviceAntiAddiction(String msg) {

        LogUtils.log("Devkit_addiction_device 设备防沉迷", msg);
    }

    public static void logRealName(String msg) {

        LogUtils.log("Devkit_real_name 实名认证", msg);
    }
}
