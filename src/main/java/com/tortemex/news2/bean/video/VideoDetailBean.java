package com.tortemex.news2.bean.video;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A video detail answer: the video's own info (a one-item list for a video opened from a channel
 * list) and the ads played before and after it.
 */
public class VideoDetailBean implements Serializable {

    private ArrayList<VideoDetailInfo> singleVideoInfo;
    private VideoDetailAdData adData;

    public ArrayList<VideoDetailInfo> getSingleVideoInfo() {
        return singleVideoInfo;
    }

    public void setSingleVideoInfo(ArrayList<VideoDetailInfo> singleVideoInfo) {
        this.singleVideoInfo = singleVideoInfo;
    }

    public VideoDetailAdData getAdData() {
        return adData;
    }

    public void setAdData(VideoDetailAdData adData) {
        this.adData = adData;
    }
}
