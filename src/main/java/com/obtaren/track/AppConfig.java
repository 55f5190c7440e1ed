package com.obtaren.track;

/**
 * The library's run-time switches and its preference keys.
 */
public class AppConfig {
    public static final String KEY_CONFIG_PATH = "config_path";
    public static final String KEY_CONFIG_SAVED = "config_saved";
    /** Manifest meta-data names of the host app's key and channel. */
    public static final String META_APP_KEY = "TRACK_APPKEY";
    public static final String META_CHANNEL = "TRACK_CHANNEL";

    public static boolean isRelease = true;
    public static volatile boolean configLoaded = false;
    public static volatile boolean firstActionReceived = false;
    public static volatile boolean secondActionReceived = false;
    public static volatile boolean intentFlagEnabled = false;
}
