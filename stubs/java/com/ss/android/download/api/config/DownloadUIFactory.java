// Stand-in for the ad download library (com.ss.android.download / downloadlib), which no registry serves.
package com.ss.android.download.api.config;

/** A hook the downloader's configuration may carry; the stand-in calls none. */
public interface DownloadUIFactory {
}
