/*
 * Holds one reading-history entry: the article id, title and type, reading time, device and user
 * ids, link, source and thumbnail, media sizes, and several tracking fields. The getters for
 * title, type, device id, user id and linked URL turn null or empty values into "". All other
 * getters return the stored value, which may be null. The one-argument constructor builds an entry
 * that carries only a date tag, with every other field null.
 */
package com.tortemex.news2.bean;

import android.text.TextUtils;

/**
 * 浏览历史
 */
public class ReadingHist {
    private String mArticleId;
    private String mTitle;
    private String mType;
    private String mReadingTime;
    private String mDeviceId;
    private String mUserId;
    private String mLinkedUrl;
    private String mSource;
    private String mThumbnail;
    private String mVideoLength;
    private String mSlideCount;
    /**
     * Stays null unless it is set through the one-argument constructor or setDateTag.
     */
    private String dateTag = null;
    private String refType;
    private String showType;
    private String recomToken;
    private String simId;
    private String src;
    private String tag;
    private String payload;
    private String rnum;//在频道中位置
    private String vStaPath;
    private String columnid;//栏目id

    //频道名称
    public String channelName;
    //视频播放进度
    public String playTime;
    //文件大小
    private String filesize;
    //时长
    public String length;
    private String mQueryString;
    private String crowdId;

    /**
     * Leaves all fields null, to be filled in through setters.
     */
    public ReadingHist() {

    }
    /**
     * Builds an entry that carries only a date tag.
     */
    public ReadingHist(String dateTag) {
        this.dateTag = dateTag;
    }

    public String getArticleId() {
        return mArticleId;
    }

    public void setArticleId(String aId) {
        this.mArticleId = aId;
    }

    /**
     * Returns "" rather than null; the m prefix stays in this getter's name while the setter is
     * setTitle.
     */
    public String getmTitle() {
        return !TextUtils.isEmpty(mTitle) ? mTitle : "";
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getType() {
        return !TextUtils.isEmpty(mType) ? mType : "";
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getReadingTime() {
        return mReadingTime;
    }

    public void setReadingTime(String readingTime) {
        this.mReadingTime = readingTime;
    }

    public String getDeviceId() {
        return !TextUtils.isEmpty(mDeviceId) ? mDeviceId : "";
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    /**
     * Like getDeviceId, returns "" for a null or empty user id.
     */
    public String getUserId() {
        return !TextUtils.isEmpty(mUserId) ? mUserId : "";
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getLinkedUrl() {

        return !TextUtils.isEmpty(mLinkedUrl) ? mLinkedUrl : "";
    }

    public void setLinkedUrl(String linkedUrl) {
        this.mLinkedUrl = linkedUrl;
    }

    /**
     * Unlike title, type and ids, source, thumbnail and the fields after them are returned
     * unchanged and may be null.
     */
    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.mThumbnail = thumbnail;
    }

    // 视频长度
    public String getVideoLength() {
        return mVideoLength;
    }

    // 视频长度
    public void setVideoLength(String length) {
        this.mVideoLength = length;
    }

    // 组图数量
    public String getSlideCount() {
        return mSlideCount;
    }

    // 组图数量
    public void setSlideCount(String count) {
        this.mSlideCount = count;
    }

    public String getDateTag() {
        return dateTag;
    }

    public void setDateTag(String dateTag) {
        this.dateTag = dateTag;
    }

    public String getRefType() {
        return refType;
    }

    public void setRefType(String refType) {
        this.refType = refType;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getRecomToken() {
        return recomToken;
    }

    public void setRecomToken(String recomToken) {
        this.recomToken = recomToken;
    }

    public String getSimId() {
        return simId;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getRnum() {
        return rnum;
    }

    public void setRnum(String rnum) {
        this.rnum = rnum;
    }

    public String getvStaPath() {
        return vStaPath;
    }

    public void setvStaPath(String vStaPath) {
        this.vStaPath = vStaPath;
    }

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    /**
     * channelName is also a public field, so it can be written directly without going through this
     * setter; the same holds for playTime and length.
     */
    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    /**
     * Getter and setter drop the m prefix of the mQueryString field.
     */
    public String getQueryString() {
        return mQueryString;
    }

    public void setQueryString(String mQueryString) {
        this.mQueryString = mQueryString;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }


}
