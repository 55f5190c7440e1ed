package com.tortemex.news2.upgrade;

import unnamed.AppConfig;

/**
 * The app upgrade's settings and state: whether and where to check, how often to prompt, whether
 * to send users to the app market, the download in progress and the patch/apk places of a
 * patch upgrade.
 */
public class UpgradeConfig {

    /** How strongly the server asks for the upgrade. */
    public enum UpgradeType {
        NO_UPGRADE, NORMAL_UPGRADE, FORCE_UPGRADE, SAME_VERSION_UPGRADE
    }

    public static boolean enabled = true;

    /** Where the upgrade check goes; the client config may name another. */
    public static String checkUrl = AppConfig.SERVER + "/upgrade_check?";

    /** Milliseconds between two prompts of a normal upgrade. */
    public static long tipInterval = 24L * 60 * 60 * 1000;

    /** Upgrade through the app market instead of a download. */
    public static boolean useMarket;

    public static boolean isDownloading;

    public static boolean isOpenAutoUpdate;

    /** The download started from a push, and whether the upgrade was installed. */
    public static String pushDownloadId;

    public static boolean upgradeDone;

    /** Where a patch upgrade keeps its patch and the apk it builds. */
    public static String patchPath;

    public static String apkDir;
}
