package com.tortemex.news2.upgrade;

public class UpgradeConfig {

    // ---- generated members
    public static int UpgradeType;

    public static String checkUrl;

    public static Object e;

    public static boolean enabled;

    public static boolean isDownloading;

    public static boolean isOpenAutoUpdate;

    public static int tipInterval;

    public static String upgradeUrl;

    public static Object useMarket;
}
