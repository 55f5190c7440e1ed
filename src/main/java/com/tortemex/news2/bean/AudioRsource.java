/*
 * Represents one audio episode: its identity, title, images, duration, list of file entries,
 * back-references to its program, and client-side state for playback, selection and caching.
 * Getters for display fields turn null into "", and duration and page number get numeric
 * fallbacks. Equality and hashing go by id alone. Purchase and download eligibility combine
 * hasPurchased with publishStatus. Parceling carries only id, title, duration, the first file path
 * and the thumbnail, while Java serialization keeps every non-static field.
 */
package com.tortemex.news2.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AudioRsource implements Parcelable,Serializable {
    /**
     * Values compared against hasPurchased.
     */
    public  static final int PURCHASED = 1;
    public  static final int NOT_PURCHASED = 0;

    private static final long serialVersionUID = 2355552695800739443L;
    /**
     * 唯一编号
     */
    private String id;
    /**
     * 资源标题
     */
    private String title;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 封面
     */
    private String image;
    /**
     * 时长,单位是秒
     */
    private String duration;
    /**
     * 音频文件， 是一个数组，
     * 成员结构是：
     * * <p/>
     * "filePath": "音频地址",
     * "format": "音频：base。视频：16:9",
     * "isDefault": "是否默认，“1”：是"
     */
    private List<AudioFileItem> audiolist;
    /**
     * 分享路径
     */
    private String shareUrl;
    private String listenNumShow;


    private String image_big;
    /*节目ID，为下载管理PD*/
    private String mProgramID;
    /*节目名*/
    private String mProgramName;
    /*节目内容*/
    private String mProgramContent;
    /*节目封面图URL地址*/
    private String mProgramThumbnailUrlStr;
    /*节目订阅量*/
    private String mProgramSubscribeNumStr;

    /**
     * “0”：支持在线播放，“1”：下载后播放，”9“：均支持
     */
    private int publishStatus;
    /**
     * “0”：未添加，“1”：已添加
     */
    private boolean mChecked = false;
    /**
     * “0”：未下载，“1”：已下载
     */
    private boolean mCached = false;
    /**
     * Caching-progress flags set by callers. Like mChecked and mCached, they are never written to
     * the parcel.
     */
    private boolean mIsCaching = false;
    private boolean mIsCachePause = false;


    /**
     * 0:未购买，1：已购买
     */
    private int hasPurchased;

    /**
     * 此参数标记资源页码，用户根据页码区分资源,方便大图模式更多功能里面页码传递
     */
    private int pageNo;

    private boolean isPlaying = false;

    private String resourceId;


    public String getId() {
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public String getResourceTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public boolean isPlaying() {

        return isPlaying;
    }

    public void setIsPlaying(boolean mIsPlaying) {
        this.isPlaying = mIsPlaying;
    }

    public void setHasPurchased(int hasPurchased) {

        this.hasPurchased = hasPurchased;
    }

    /**
     * Returns the first file entry. When the list is null or empty it returns a fresh empty
     * AudioFileItem instead, so callers can chain getFilePath without a null check. The fresh item
     * is not added to the list.
     */
    public AudioFileItem getAudioFileResource() {

        if (audiolist == null || audiolist.isEmpty()) {

            return new AudioFileItem();
        } else {

            return audiolist.get(0);
        }
    }


    public void setBigImageUrlStr(String bigImgUrl) {
        this.image_big = bigImgUrl;

    }

    public String getPlayBigImageUrlString() {
        return TextUtils.isEmpty(image_big) ? "" : image_big;
    }

    /**
     * @return the audioThumbnail
     */
    public String getAudioThumbnail() {

        return TextUtils.isEmpty(image) ? "" : image;
    }

    public String getAudioCreateTime() {

        return !TextUtils.isEmpty(createTime) ? createTime : "";
    }

    /**
     * Parses the seconds string as a long so that large values do not throw. Anything above
     * Integer.MAX_VALUE is clamped to it, so "5000000000" gives 2147483647. Null, empty or
     * non-numeric text gives 0.
     */
    public int getAudioDuration() {

        int length = 0;

        if (!TextUtils.isEmpty(duration)) {

            try {
                Long tmp = Long.parseLong(duration);

                length = tmp <= Integer.MAX_VALUE ? tmp.intValue() : Integer.MAX_VALUE;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return length;
    }

    public String getProgramID() {
        return mProgramID;
    }

    public void setProgramID(String mProgramID) {
        this.mProgramID = mProgramID;
    }

    public String getProgramName() {
        return mProgramName;
    }

    public void setProgramName(String mProgramName) {
        this.mProgramName = mProgramName;
    }

    public String getProgramContent() {
        return mProgramContent;
    }

    public void setProgramContent(String mProgramContent) {
        this.mProgramContent = mProgramContent;
    }

    public String getProgramThumbnailUrlStr() {
        return mProgramThumbnailUrlStr;
    }

    public void setProgramThumbnailUrlStr(String mProgramThumbnailUrlStr) {
        this.mProgramThumbnailUrlStr = mProgramThumbnailUrlStr;
    }

    public String getmProgramSubscribeNumStr() {
        return mProgramSubscribeNumStr;
    }

    public void setProgramSubscribeNumStr(String mProgramSubscribeNumStr) {
        this.mProgramSubscribeNumStr = mProgramSubscribeNumStr;
    }

    @Override
    public boolean equals(Object o) {
        // Two resources match only when the other's id is non-empty and equal to this id. A
        // resource with a null or empty id therefore matches nothing, itself included, which
        // affects lookups in lists and sets.
        if (o != null && o instanceof AudioRsource) {

            AudioRsource al = (AudioRsource) o;

            return !TextUtils.isEmpty(al.id) && al.id.equals(id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal resources share an id and so share this hash. A null id
        // hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in createFromParcel: id, title, duration, file path,
        // thumbnail.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(duration);
        // Only the first file's path is written, or "" when there is none. Other entries and their
        // default flags are not carried.
        dest.writeString(getAudioFileResource().getFilePath());
        // Writes "" rather than null when the thumbnail is missing.
        dest.writeString(getAudioThumbnail());
    }

    public static final Parcelable.Creator<AudioRsource> CREATOR = new Creator<AudioRsource>() {
        @Override
        public AudioRsource[]newArray(int size) {

            return new AudioRsource[size];
        }

        @Override
        public AudioRsource createFromParcel(Parcel source) {
            AudioRsource resource = new AudioRsource();

            resource.id = source.readString();
            resource.title = source.readString();
            resource.duration = source.readString();

            // Rebuilds the file list as a single entry holding the parcelled path. After a round
            // trip, getAudiolist therefore has exactly one item, even if the original list had
            // none.
            resource.audiolist = new ArrayList<>();
            AudioFileItem temp = new AudioFileItem();
            temp.setFilePath(source.readString());
            resource.audiolist.add(temp);
            resource.image = source.readString();

            return resource;
        }
    };

    /**
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * @param createTime
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * @return the image
     */
    public String getImage() {
        return image;
    }

    /**
     * @param image
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * @return the duration
     */
    public String getDuration() {
        return duration;
    }

    /**
     * @param duration
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * @return the audiolist
     */
    public List<AudioFileItem> getAudiolist() {
        return audiolist;
    }

    /**
     * @param audiolist
     */
    public void setAudiolist(List<AudioFileItem> audiolist) {
        this.audiolist = audiolist;
    }

    /**
     * @return the shareUrl
     */
    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * @param shareUrl
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Stores the given value as this item's page number, despite the parameter name.
     */
    public void setItemPageNo(int pageSum) {

        pageNo = pageSum;
    }

    public int getAudioPageNo() {

        // Zero or negative page numbers read as page 1.
        return pageNo<=0 ? 1 : pageNo;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public boolean couldBePurchased() {

        // True only for an unpurchased item whose publishStatus equals the paid program value 7.
        return hasPurchased == NOT_PURCHASED && publishStatus == AudioProgramInfo.PAID_PROGRAM;
    }

    public boolean couldDownload() {

        // Downloadable when publishStatus is 1 or 9, or the item is purchased, and a non-empty
        // first file path also exists. For example, status 0 with hasPurchased 1 and a path
        // passes, while status 9 with no file fails.
        return (publishStatus == 1 || publishStatus == 9 || hasPurchased == PURCHASED)
                && !TextUtils.isEmpty(getAudioFileResource().getFilePath());
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public String getListenNumShow() {
        return listenNumShow;
    }

    public void setListenNumShow(String listenNumShow) {
        this.listenNumShow = listenNumShow;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean isChecked) {
        this.mChecked = isChecked;
    }

    public boolean isCached() {
        return mCached;
    }

    public void setCached(boolean isCached) {
        this.mCached = isCached;
    }


    public boolean isCaching() {
        return mIsCaching;
    }

    public void setIsCaching (boolean isCaching) {
        this.mIsCaching = isCaching;
    }

    public boolean isCachePause() {
        return mIsCachePause;
    }

    public void setIsCachePause(boolean isCachePause) {
        this.mIsCachePause= isCachePause;
    }
}
