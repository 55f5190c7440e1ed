package com.tortemex.news2.plutus.core.model.bean;

/**
 * Where and how an ad of a channel's list shows: the list index it takes (-1 for any) and, for a
 * video ad, its video and length.
 */
public class AdConditions implements java.io.Serializable {

    private int index = -1;
    private String videoUrl;
    private String videotime;

    public int getIndex() {
        return index;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideotime() {
        return videotime;
    }
}
