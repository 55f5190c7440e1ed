// Stand-in for the ad download library (com.ss.android.download / downloadlib), which no registry serves.
package com.ss.android.download.api.config;

import org.json.JSONObject;

/** The downloader's settings, read each time the downloader needs them. */
public interface DownloadSettings {
    JSONObject get();
}
