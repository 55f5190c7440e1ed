/*
 * Holds the list of related video items shown for a video.
 */
package com.tortemex.news2.bean.video;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 相关视频 bean
 *
 */
public class VideoRelativeBean implements Serializable{

    private static final long serialVersionUID = 7629051321326962141L;

    /**
     * Starts as an empty list, so the getter returns a list before any set. The setter replaces it
     * with whatever list is passed, null included.
     */
    private ArrayList<ChannelItemBean> items = new ArrayList<>();

    public ArrayList<ChannelItemBean> getRelativeVideoInfo() {
        return items;
    }

    public void setRelativeVideoInfo(ArrayList<ChannelItemBean> items) {
        this.items = items;
    }

}
