/*
 * Holds the SDK's log flag values: unknown, or no logging.
 */
package com.video.videosdk;

public class MediaPlayerCommon {

    public enum MediaPlayerLogFlag {
        MEDIA_PLAYER_LOG_FLAG_UNKNOW,
        MEDIA_PLAYER_LOG_FLAG_NO_LOG
    }
}
