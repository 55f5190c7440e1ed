package com.tortemex.news2.bean;

/** The video the video page plays: built from the page's extras or a list item, and copied when a new one arrives. It is a video bean, so the page's info row shows it. */
public class VideoInfo extends com.tortemex.news2.bean.video.VideoInfo {

    private String guid;
    private String title;
    private String type;
    private String isFrom;
    private String columnName;
    private String desc;
    private String imgURL;
    private String thumbnail;
    private String currHighUrl;
    private String currLowUrl;
    private String shareUrl;
    private long duration;

    public void copy(com.tortemex.news2.bean.VideoInfo arg0) {
        this.guid = arg0.guid;
        this.title = arg0.title;
        this.type = arg0.type;
        this.isFrom = arg0.isFrom;
        this.columnName = arg0.columnName;
        this.desc = arg0.desc;
        this.imgURL = arg0.imgURL;
        this.thumbnail = arg0.thumbnail;
        this.currHighUrl = arg0.currHighUrl;
        this.currLowUrl = arg0.currLowUrl;
        this.shareUrl = arg0.shareUrl;
        this.duration = arg0.duration;
    }

    public String getCurrHighUrl() {
        return currHighUrl;
    }

    public String getCurrLowUrl() {
        return currLowUrl;
    }

    public long getDuration() {
        return duration;
    }

    public String getGuid() {
        return guid;
    }

    public String getImgURL() {
        return imgURL;
    }

    public String getIsFrom() {
        return isFrom;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setColumnName(String arg0) {
        this.columnName = arg0;
    }

    public void setDesc(String arg0) {
        this.desc = arg0;
    }

    public void setGuid(String arg0) {
        this.guid = arg0;
    }

    public void setIsFrom(String arg0) {
        this.isFrom = arg0;
    }

    public void setTitle(String arg0) {
        this.title = arg0;
    }

    public void setType(String arg0) {
        this.type = arg0;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setCurrHighUrl(String currHighUrl) {
        this.currHighUrl = currHighUrl;
    }

    public void setCurrLowUrl(String currLowUrl) {
        this.currLowUrl = currLowUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
