package com.tortemex.news2.short_video.okdownload.core.cause;

/** Why a download task ended. */
public enum EndCause {
    COMPLETED,
    ERROR,
    CANCELED
}
