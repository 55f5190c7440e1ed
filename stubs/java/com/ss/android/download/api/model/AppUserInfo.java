// Stand-in for the ad download library (com.ss.android.download / downloadlib), which no registry serves.
package com.ss.android.download.api.model;

/** Who downloads: passed on with the downloader's reports. */
public class AppUserInfo {
    public String userId;
    public String deviceId;
}
