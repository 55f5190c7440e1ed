/*
 * Lists the states a download task can report, from waiting and downloading through pause, cancel,
 * error and completion.
 */
package com.tortemex.news2.util.download.core.constant;

public enum  DownloadStatus {
    DOWNLOAD_STATUS_DOWNLOADING,
    DOWNLOAD_STATUS_WAITING,
    DOWNLOAD_STATUS_CANCEL,
    DOWNLOAD_STATUS_ERROR,
    DOWNLOAD_STATUS_COMPLETED,
    DOWNLOAD_STATUS_PAUSE,
    DOWNLOAD_STATUS_PAUSE_FROM_LAST,//后台下载 暂停下载引擎异常情况
    DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL, //后台下载 完成但文件已被删除情况
}
