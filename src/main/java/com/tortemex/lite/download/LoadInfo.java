package com.tortemex.lite.download;

/** One download of the DownloadCenter: the file it goes to, and whether it arrived. */
public class LoadInfo {

    private final String path;
    private final boolean downloadSuccess;

    public LoadInfo(String path, boolean downloadSuccess) {
        this.path = path;
        this.downloadSuccess = downloadSuccess;
    }

    public String getPath() {
        return path;
    }

    public boolean isDownloadSuccess() {
        return downloadSuccess;
    }
}
