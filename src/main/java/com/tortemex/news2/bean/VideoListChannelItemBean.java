/*
 * Describes one entry of a video channel list with five strings, each with a getter and setter,
 * and VideoListChannelUnit collects these per page.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * One video of a video channel list: its title, address, cover and length.
 */
public class VideoListChannelItemBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String documentId;
    private String title;
    private String video_url;
    private String image;
    /**
     * Length stays text rather than a number, unlike the long in VideoColumnItem, so any
     * arithmetic on it needs parsing first.
     */
    private String duration;

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
