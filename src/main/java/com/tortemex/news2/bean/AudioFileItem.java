/*
 * Holds one audio file entry, made of a path and a default flag, and lets it travel as a
 * Parcelable or a Serializable.
 */
package com.tortemex.news2.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class AudioFileItem implements Parcelable, Serializable {

    private static final long serialVersionUID = 2229385416499512267L;
    /**
     * 音频文件路径
     */
    private String filePath;
    /**
     * 是否默认，“1”：是
     */
    private String isDefault;

    /**
     * @return the filePath
     */
    public String getFilePath() {
        // Null and empty paths both come back as "", so callers never get null from this getter.
        return TextUtils.isEmpty(filePath) ? "" : filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isAudioCached(){
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only filePath crosses the parcel. isDefault is not written, so an unparcelled item has
        // it null. createFromParcel must read in this same order.
        dest.writeString(filePath);
    }

    public static final Parcelable.Creator<AudioFileItem> CREATOR = new Creator<AudioFileItem>() {

        @Override
        public AudioFileItem createFromParcel(Parcel source) {
            AudioFileItem item = new AudioFileItem();
            item.filePath = source.readString();
            return item;
        }

        @Override
        public AudioFileItem[] newArray(int size) {
            return new AudioFileItem[size];
        }
    };
}
