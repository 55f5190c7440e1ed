// Stand-in for the ad download library (com.ss.android.download / downloadlib), which no registry serves.
package com.ss.android.downloadlib.addownload;

import com.ss.android.download.api.config.DownloadSettings;

import org.json.JSONObject;

/** The downloader's process-wide settings: empty until something sets them. */
public class GlobalInfo {
    private static volatile DownloadSettings downloadSettings;

    public static void setDownloadSettings(DownloadSettings settings) {
        downloadSettings = settings;
    }

    public static JSONObject getDownloadSettings() {
        DownloadSettings settings = downloadSettings;
        JSONObject json = settings == null ? null : settings.get();
        return json == null ? new JSONObject() : json;
    }
}
