package com.tortemex.news2.bean;

public class Args {

    // ---- generated members
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String arg0) {
        this.videoId = arg0;
    }
}
