package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * One file of a video: its URL and use type ("102" high, "273" low quality).
 */
public class VideoFile implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mediaUrl;
    private String useType;

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }
}
