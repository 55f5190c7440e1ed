/*
 * Holds one unit of the channel list answer; VideoListChannelUnits reads the page count and the
 * items from its first unit for paging.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of a video channel list: its videos, the channel tabs and the page count.
 */
public class VideoListChannelUnit implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Starts as an empty list, so getItem is non-null unless setItem(null) is called; types has no
     * initializer and may be null.
     */
    private ArrayList<VideoListChannelItemBean> item = new ArrayList<>();
    private ArrayList<VideoTagBean> types;
    private int totalPage;

    public ArrayList<VideoListChannelItemBean> getItem() {
        return item;
    }

    public void setItem(ArrayList<VideoListChannelItemBean> item) {
        this.item = item;
    }

    public ArrayList<VideoTagBean> getTypes() {
        return types;
    }

    public void setTypes(ArrayList<VideoTagBean> types) {
        this.types = types;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
