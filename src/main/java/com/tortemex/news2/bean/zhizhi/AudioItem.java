/*
 * Holds the text values of one audio entry through plain getters and setters. Nothing is parsed or
 * checked, so each getter returns what was last set.
 */
package com.tortemex.news2.bean.zhizhi;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, Java computes one from the class's members, so adding or
 * renaming any field breaks reading older serialized copies.
 */
public class AudioItem implements Serializable {
    private String resourceId;
    private String title;
    private String posterUrl;
    private String videoUrl;
    private String shareUrl;
    /**
     * playTime, praise, free and isBuy are all kept as text. No number or flag conversion happens
     * here, so readers must parse them and cope with null.
     */
    private String playTime;
    private String praise;
    private String free;
    private String isBuy;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

}
