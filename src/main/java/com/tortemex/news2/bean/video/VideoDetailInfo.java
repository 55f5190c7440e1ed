/*
 * Serializable holder of one video's detail values: ids, titles and summaries, several image and
 * media URLs, share data, offline-download values, counts and nested anthology, follow-video,
 * full-video and we-media objects. Every field has a plain getter and setter and nothing is
 * derived, checked or defaulted, so an unset String or object reads null and an unset boolean
 * reads false. The later fields sit next to their accessors rather than in the top block but are
 * ordinary fields all the same.
 */
package com.tortemex.news2.bean.video;

import java.io.Serializable;
import com.tortemex.news2.share.NewShareInfoBean;
import java.util.ArrayList;

public class VideoDetailInfo implements Serializable {

    /**
     * anthologies (a list) and anthology (a single entry) are stored independently; setting one
     * never fills or clears the other.
     */
    private ArrayList<VideoAnthology> anthologies;
    private VideoAnthology anthology;
    /**
     * The media links audioPlayUrl, downloadVideoURL, videoUrl and the later videoURLHigh and
     * videoURLLow are separate fields; nothing here picks one or falls back between them.
     */
    private String audioPlayUrl;
    private String columnId;
    private String columnName;
    private String commentsUrl;
    private String downloadVideoURL;
    /**
     * Numbers such as filesize, playTime, praise, tread, videoLength and timestamp are kept as
     * strings and never parsed here, so a caller doing arithmetic must handle null and non-numeric
     * text itself.
     */
    private String filesize;
    private VideoCollectionFollowVideo followVideo;
    private String id;
    private String imageUrl;
    private String miniProgramPath;
    /**
     * offlineDownload, offlineDownloadAuth and offlineDownloadAuthUrl are kept side by side
     * without any cross-check; setting one leaves the others unchanged.
     */
    private String offlineDownload;
    private String offlineDownloadAuth;
    private String offlineDownloadAuthUrl;
    private String playMode;
    private String playTime;
    private String praise;
    private String rightsIcon;
    /**
     * series_staticId and staticId are distinct values; neither is copied into the other.
     */
    private String series_staticId;
    /**
     * shareInfo is a separate object next to the flat shareTitle, shareURL and sharesumary
     * strings; the two are never synced, so a reader must choose which to use.
     */
    private NewShareInfoBean shareInfo;
    private String shareTitle;
    private String shareURL;
    private String sharesumary;
    private String staticId;
    private String status;
    private String summary;
    private String timestamp;
    private String title;
    private String tread;
    /**
     * videoFull is a nested object named by its full package path; like the other objects it is
     * stored by reference, not copied.
     */
    private com.tortemex.news2.channel.entity.VideoFullUnit videoFull;
    private String videoLength;
    private String videoPublishTime;
    private String videoUrl;
    private VideoWeMedia weMedia;
    /**
     * miniProgramStatus defaults to false when never set, independent of whether miniProgramPath
     * holds a value.
     */
    private boolean miniProgramStatus;

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     */
    public ArrayList<VideoAnthology> getAnthologies() {
        return anthologies;
    }

    public void setAnthologies(ArrayList<VideoAnthology> anthologies) {
        this.anthologies = anthologies;
    }

    public VideoAnthology getAnthology() {
        return anthology;
    }

    public void setAnthology(VideoAnthology anthology) {
        this.anthology = anthology;
    }

    public String getAudioPlayUrl() {
        return audioPlayUrl;
    }

    public void setAudioPlayUrl(String audioPlayUrl) {
        this.audioPlayUrl = audioPlayUrl;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getCommentsUrl() {
        return commentsUrl;
    }

    public void setCommentsUrl(String commentsUrl) {
        this.commentsUrl = commentsUrl;
    }

    public String getDownloadVideoURL() {
        return downloadVideoURL;
    }

    public void setDownloadVideoURL(String downloadVideoURL) {
        this.downloadVideoURL = downloadVideoURL;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public VideoCollectionFollowVideo getFollowVideo() {
        return followVideo;
    }

    public void setFollowVideo(VideoCollectionFollowVideo followVideo) {
        this.followVideo = followVideo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public String getOfflineDownload() {
        return offlineDownload;
    }

    public void setOfflineDownload(String offlineDownload) {
        this.offlineDownload = offlineDownload;
    }

    public String getOfflineDownloadAuth() {
        return offlineDownloadAuth;
    }

    public void setOfflineDownloadAuth(String offlineDownloadAuth) {
        this.offlineDownloadAuth = offlineDownloadAuth;
    }

    public String getOfflineDownloadAuthUrl() {
        return offlineDownloadAuthUrl;
    }

    public void setOfflineDownloadAuthUrl(String offlineDownloadAuthUrl) {
        this.offlineDownloadAuthUrl = offlineDownloadAuthUrl;
    }

    public String getPlayMode() {
        return playMode;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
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

    public String getRightsIcon() {
        return rightsIcon;
    }

    public void setRightsIcon(String rightsIcon) {
        this.rightsIcon = rightsIcon;
    }

    public String getSeries_staticId() {
        return series_staticId;
    }

    public void setSeries_staticId(String series_staticId) {
        this.series_staticId = series_staticId;
    }

    /**
     * shareInfo's getter likewise returns the stored object; null means no share data was set.
     */
    public NewShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(NewShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareURL() {
        return shareURL;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }

    public String getSharesumary() {
        return sharesumary;
    }

    public void setSharesumary(String sharesumary) {
        this.sharesumary = sharesumary;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTread() {
        return tread;
    }

    public void setTread(String tread) {
        this.tread = tread;
    }

    public com.tortemex.news2.channel.entity.VideoFullUnit getVideoFull() {
        return videoFull;
    }

    public void setVideoFull(com.tortemex.news2.channel.entity.VideoFullUnit videoFull) {
        this.videoFull = videoFull;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getVideoPublishTime() {
        return videoPublishTime;
    }

    public void setVideoPublishTime(String videoPublishTime) {
        this.videoPublishTime = videoPublishTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * weMedia is returned as stored and is null when never set.
     */
    public VideoWeMedia getWeMedia() {
        return weMedia;
    }

    public void setWeMedia(VideoWeMedia weMedia) {
        this.weMedia = weMedia;
    }

    public boolean isMiniProgramStatus() {
        return miniProgramStatus;
    }

    public void setMiniProgramStatus(boolean miniProgramStatus) {
        this.miniProgramStatus = miniProgramStatus;
    }

    /**
     * hideTread defaults to false; its getter is named hideTread() rather than isHideTread(), so
     * code must call it by that name.
     */
    private boolean hideTread;

    public boolean hideTread() {
        return hideTread;
    }

    public void setHideTread(boolean hideTread) {
        this.hideTread = hideTread;
    }

    /**
     * largeImgURL, imgURL and smallImgURL sit alongside imageUrl as four separate image links;
     * nothing picks among them, so a caller must decide which to show and what to do when one is
     * null.
     */
    private String largeImgURL;

    public String getLargeImgURL() {
        return largeImgURL;
    }

    public void setLargeImgURL(String largeImgURL) {
        this.largeImgURL = largeImgURL;
    }

    private String imgURL;

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    private String smallImgURL;

    public String getSmallImgURL() {
        return smallImgURL;
    }

    public void setSmallImgURL(String smallImgURL) {
        this.smallImgURL = smallImgURL;
    }

    /**
     * videoURLHigh and videoURLLow are stored apart; a null in one is not filled from the other or
     * from videoUrl.
     */
    private String videoURLHigh;

    public String getVideoURLHigh() {
        return videoURLHigh;
    }

    public void setVideoURLHigh(String videoURLHigh) {
        this.videoURLHigh = videoURLHigh;
    }

    private String videoURLLow;

    public String getVideoURLLow() {
        return videoURLLow;
    }

    public void setVideoURLLow(String videoURLLow) {
        this.videoURLLow = videoURLLow;
    }
}
