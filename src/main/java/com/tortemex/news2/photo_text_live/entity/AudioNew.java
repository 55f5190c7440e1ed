package com.tortemex.news2.photo_text_live.entity;

import java.io.Serializable;

/**
 * One audio clip of a photo-text live item: its address; its state (0 to 2) picks what AudioView shows.
 */
public class AudioNew implements Serializable {
    private static final long serialVersionUID = 1L;
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    private String playUrl;

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
