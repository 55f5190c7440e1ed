package com.tortemex.news2.ivideo;

public class IPlayerState {

    // ---- generated members
    public static com.tortemex.news2.ivideo.IPlayerState STATE_BUFFERING_END;

    public static com.tortemex.news2.ivideo.IPlayerState STATE_BUFFERING_START;

    public static com.tortemex.news2.ivideo.IPlayerState STATE_COMPLETED;

    public static com.tortemex.news2.ivideo.IPlayerState STATE_DEFAULT;

    public static com.tortemex.news2.ivideo.IPlayerState STATE_ERROR;

    public static com.tortemex.news2.ivideo.IPlayerState STATE_PAUSED;

    public static com.tortemex.news2.ivideo.IPlayerState STATE_PLAYING;

    public static com.tortemex.news2.ivideo.IPlayerState STATE_PREPARED;

    public static com.tortemex.news2.ivideo.IPlayerState STATE_VIDEO_RENDER_START;
}
