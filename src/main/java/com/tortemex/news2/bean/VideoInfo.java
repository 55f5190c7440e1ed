/*
 * Holds the video page's current video as twelve fields with getters and setters, layered on the
 * video package's bean of the same simple name. The copy method overwrites every field of this
 * instance from another one, so whoever already holds this object sees the new video without being
 * handed a new reference.
 */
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
    /**
     * Two addresses for the same video, high and low quality; nothing here chooses between them,
     * so the reader picks one.
     */
    private String currHighUrl;
    private String currLowUrl;
    private String shareUrl;
    /**
     * Length as a long with no unit stated in this class; it is 0 when never set.
     */
    private long duration;

    /**
     * Assigns all twelve fields declared here from source, reading its private fields directly;
     * fields of the parent bean are not touched, and a null source throws NullPointerException.
     * Strings are shared rather than duplicated, which is harmless because they are immutable.
     */
    public void copy(com.tortemex.news2.bean.VideoInfo source) {
        this.guid = source.guid;
        this.title = source.title;
        this.type = source.type;
        this.isFrom = source.isFrom;
        this.columnName = source.columnName;
        this.desc = source.desc;
        this.imgURL = source.imgURL;
        this.thumbnail = source.thumbnail;
        this.currHighUrl = source.currHighUrl;
        this.currLowUrl = source.currLowUrl;
        this.shareUrl = source.shareUrl;
        this.duration = source.duration;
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

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setIsFrom(String isFrom) {
        this.isFrom = isFrom;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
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
