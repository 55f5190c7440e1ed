/*
 * Wraps one page of a video column as a single list of VideoColumnItem; the list has no
 * initializer, so it is null until set.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of a video column: its videos.
 */
public class VideoColumnList implements Serializable {

    private static final long serialVersionUID = 1L;
    private ArrayList<VideoColumnItem> videoList;

    public ArrayList<VideoColumnItem> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<VideoColumnItem> videoList) {
        this.videoList = videoList;
    }
}
