/*
 * A Parcelable wrapper around one video id, so it can be passed through Android Bundles and
 * Intents.
 */
package com.tortemex.news2.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Args implements Parcelable {

    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public Args() {
    }

    /**
     * Fields must be read in the order writeToParcel writes them. With a single string that is
     * just videoId, and a null id comes back as null.
     */
    protected Args(Parcel in) {
        videoId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild Args from a parcel. It has to stay
     * public static final and be named CREATOR.
     */
    public static final Creator<Args> CREATOR = new Creator<Args>() {
        @Override
        public Args createFromParcel(Parcel in) {
            return new Args(in);
        }

        @Override
        public Args[] newArray(int size) {
            return new Args[size];
        }
    };
}
