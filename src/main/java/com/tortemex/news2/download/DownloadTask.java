package com.tortemex.news2.download;

/**
 * A video cache download. Its states are stored by ordinal in the download records
 * (DownloadInfo.getStatus()), so their order must stay as it is.
 */
public class DownloadTask {

    public enum Status {
        STATE_WAITING,
        STATE_DOWNLOADING,
        STATE_PAUSED,
        STATE_COMPLETED,
        STATE_EXCEPTION
    }
}
