package com.video.videosdk.videoauth;

/**
 * What a player needs to open an authorised video: its address and its video id.
 */
public class AuthParam {
    public String url;
    public String vid;
}
