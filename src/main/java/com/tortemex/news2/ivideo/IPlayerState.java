package com.tortemex.news2.ivideo;

/** The states a video player goes through, as its listeners are told of them. */
public enum IPlayerState {
    STATE_DEFAULT,
    STATE_PREPARED,
    STATE_PLAYING,
    STATE_PAUSED,
    STATE_BUFFERING_START,
    STATE_BUFFERING_END,
    STATE_VIDEO_RENDER_START,
    STATE_COMPLETED,
    STATE_ERROR
}
