package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** An ad unit's answer: its id and its video ads. */
public class VideoAdUnit implements Serializable {
    private String adId;
    private ArrayList<VideoAdData> ads = new ArrayList<VideoAdData>();

    public String getAdId() {
        return adId;
    }

    public ArrayList<VideoAdData> getAds() {
        return ads;
    }
}
