/*
 * Carries the video-specific details attached to a DownloadCoreBean: static id, title, image,
 * duration, link, source name, file size and a selection marker, all as strings. It is Parcelable,
 * and identity is decided by staticId alone in equals and hashCode. Its getters turn null into an
 * empty string.
 */
package com.tortemex.news2.bean.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class DownloadVideoInfo implements Parcelable {

    private String staticId;
    private String title;
    private String img;
    private String duration;
    private String link;
    private String wemediaName;
    private String fileSizeKB;
    private String isSelected;


    /**
     * The read order is staticId, title, link, img, duration, wemediaName, isSelected, fileSizeKB,
     * which differs from the declaration order. It must match writeToParcel, not the field list.
     */
    protected DownloadVideoInfo(Parcel in) {
        staticId = in.readString();
        title = in.readString();
        link = in.readString();
        img = in.readString();
        duration = in.readString();
        wemediaName = in.readString();
        isSelected = in.readString();
        fileSizeKB = in.readString();
    }

    public static final Creator<DownloadVideoInfo> CREATOR = new Creator<DownloadVideoInfo>() {
        @Override
        public DownloadVideoInfo createFromParcel(Parcel in) {
            return new DownloadVideoInfo(in);
        }

        @Override
        public DownloadVideoInfo[] newArray(int size) {
            return new DownloadVideoInfo[size];
        }
    };

    /**
     * Adding a field means writing it here and reading it in the Parcel constructor at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(staticId);
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(img);
        dest.writeString(duration);
        dest.writeString(wemediaName);
        dest.writeString(isSelected);
        dest.writeString(fileSizeKB);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DownloadVideoInfo() {

    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        DownloadVideoInfo info = (DownloadVideoInfo) other;
        // Only staticId is compared, so two infos with different titles or links but the same
        // staticId are equal. Two null staticIds are also equal.
        return TextUtils.equals(staticId, info.staticId);
    }

    @Override
    public int hashCode() {
        // Matches equals, with 0 for a null staticId.
        return staticId != null ? staticId.hashCode() : 0;
    }

    public String getStaticId() {
        return staticId == null ? "" : staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img == null ? "" : img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDuration() {
        return duration == null ? "" : duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLink() {
        return link == null ? "" : link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getWemediaName() {
        return wemediaName == null ? "" : wemediaName;
    }

    public void setWemediaName(String wemediaName) {
        this.wemediaName = wemediaName;
    }

    public String getFileSizeKB() {
        return fileSizeKB == null ? "" : fileSizeKB;
    }

    public void setFileSizeKB(String fileSizeKB) {
        this.fileSizeKB = fileSizeKB;
    }

    /**
     * Selection is kept as a string rather than a boolean, and any value, including null, is
     * stored as given.
     */
    public void setIsSelected(String isSelected){

        this.isSelected = isSelected;

    }

    public String getIsSelected(){

        return isSelected == null ? "" : isSelected;

    }

    @Override
    public String toString() {
        return "DownloadVideoInfo{" +
                "staticId='" + staticId + '\'' +
                ", title='" + title + '\'' +
                ", img='" + img + '\'' +
                ", duration='" + duration + '\'' +
                ", link='" + link + '\'' +
                ", wemediaName='" + wemediaName + '\'' +
                ", fileSizeKB='" + fileSizeKB + '\'' +
                ", isSelected='" + isSelected + '\'' +
                '}';
    }
}
