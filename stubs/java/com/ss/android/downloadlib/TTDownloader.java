// Stand-in for the ad download library (com.ss.android.download / downloadlib), which no registry serves.
package com.ss.android.downloadlib;

import android.content.Context;

import com.ss.android.download.api.config.DownloadSettings;
import com.ss.android.downloadlib.addownload.GlobalInfo;

/** The shared downloader; its configure object writes the process-wide settings. */
public class TTDownloader {
    private static volatile TTDownloader instance;
    private final Context context;
    private final DownloadConfigure configure = new DownloadConfigure();

    private TTDownloader(Context context) {
        this.context = context;
    }

    public static TTDownloader inst(Context context) {
        if (instance == null) {
            synchronized (TTDownloader.class) {
                if (instance == null) {
                    instance = new TTDownloader(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public DownloadConfigure getDownloadConfigure() {
        return configure;
    }

    public static class DownloadConfigure {
        public DownloadConfigure setDownloadSettings(DownloadSettings settings) {
            GlobalInfo.setDownloadSettings(settings);
            return this;
        }
    }
}
