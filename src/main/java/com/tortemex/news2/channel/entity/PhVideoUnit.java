package com.tortemex.news2.channel.entity;

import java.io.Serializable;

/** The video of a list item: its address, length, counts and preview switches. */
public class PhVideoUnit implements Serializable {
    /**
     * Pinned at 1 so serialized units stay readable after compatible changes; altering it makes
     * older serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String aspect;
    private String channelName;
    private String columnid;
    /**
     * Play counts, praise, tread and share figures are all strings, so callers must parse them and
     * handle null or non-numeric text themselves.
     */
    private String completePlay;
    private String currentPlay;
    private String filesize;
    private String grade;
    private String length;
    private String path;
    /**
     * playTime and playTimeStr are separate fields; neither setter updates the other, so a change
     * of play time needs both.
     */
    private String playTime;
    private String playTimeStr;
    private String praise;
    /**
     * Read only by shouldShowPreview, which treats just the exact string "1" as on.
     */
    private String preview;
    /**
     * An int defaulting to 0 and independent of preview; a nonzero length does not turn the
     * preview on, and preview "1" does not set a length.
     */
    private int previewlength;
    /**
     * shareCount and shareNum are kept apart, each set and read through its own accessors with no
     * link between them.
     */
    private String shareCount;
    private String shareNum;
    private String tread;
    /**
     * Must hold a serializable Extension, or writing this unit throws NotSerializableException.
     */
    private Extension videoFullLink;
    /**
     * Stored beside path with no link between them; each is set and read on its own.
     */
    private String videoPlayUrl;

    public String getAspect() {
        return aspect;
    }

    public void setAspect(String aspect) {
        this.aspect = aspect;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public String getCompletePlay() {
        return completePlay;
    }

    public void setCompletePlay(String completePlay) {
        this.completePlay = completePlay;
    }

    public String getCurrentPlay() {
        return currentPlay;
    }

    public void setCurrentPlay(String currentPlay) {
        this.currentPlay = currentPlay;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getPlayTimeStr() {
        return playTimeStr;
    }

    public void setPlayTimeStr(String playTimeStr) {
        this.playTimeStr = playTimeStr;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public int getPreviewlength() {
        return previewlength;
    }

    public void setPreviewlength(int previewlength) {
        this.previewlength = previewlength;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getTread() {
        return tread;
    }

    public void setTread(String tread) {
        this.tread = tread;
    }

    public Extension getVideoFullLink() {
        return videoFullLink;
    }

    public void setVideoFullLink(Extension videoFullLink) {
        this.videoFullLink = videoFullLink;
    }

    public String getVideoPlayUrl() {
        return videoPlayUrl;
    }

    public void setVideoPlayUrl(String videoPlayUrl) {
        this.videoPlayUrl = videoPlayUrl;
    }

    /** "1" in preview asks the list to play a preview of the video. */
    public boolean shouldShowPreview() {
        // The constant comes first so a null preview gives false instead of throwing; for example
        // "1" gives true, while "01", " 1", "true" and "0" all give false.
        return "1".equals(preview);
    }
}
