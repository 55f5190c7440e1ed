// Stand-in for the ad download library (com.ss.android.download / downloadlib), which no registry serves.
package com.ss.android.downloadlib.utils;

import com.ss.android.download.api.config.IDownloaderMonitor;

/** The downloader's default monitor; it reports nowhere. */
public class TTSlardarMonitor implements IDownloaderMonitor {
    private static final TTSlardarMonitor INSTANCE = new TTSlardarMonitor();

    public static TTSlardarMonitor getInstance() {
        return INSTANCE;
    }
}
