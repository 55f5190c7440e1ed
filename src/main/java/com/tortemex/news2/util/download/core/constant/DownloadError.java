/*
 * Download failure kinds: file creation, I/O, request, missing file, or any other error.
 */
package com.tortemex.news2.util.download.core.constant;

/**
 * Why a download failed.
 */
public enum DownloadError {
    DOWNLOAD_ERROR_FILE_CANT_CREATE,
    DOWNLOAD_ERROR_IO_EXCEPTION,
    DOWNLOAD_ERROR_REQUEST_FAIL,
    DOWNLOAD_ERROR_FILE_IS_NOT_FOUND,
    DOWNLOAD_ERROR_OTHER_EXCEPTION,
}
