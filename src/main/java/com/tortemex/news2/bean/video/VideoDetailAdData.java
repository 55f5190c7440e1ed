/*
 * Extends the document ad data with a video detail page's head and tail ad lists and its tag ad
 * data. All three are plain fields with no defaults, so each stays null until it is set.
 */
package com.tortemex.news2.bean.video;

import com.tortemex.news2.bean.DocAdData;
import com.tortemex.news2.bean.ad.AdPreBackBean;

import java.util.ArrayList;

public class VideoDetailAdData extends DocAdData {
    private ArrayList<AdPreBackBean> head;
    private ArrayList<AdPreBackBean> tail;
    private VideoTagAdData videotagAdData;

    public VideoTagAdData getVideotagAdData() {
        return videotagAdData;
    }

    public void setVideotagAdData(VideoTagAdData videotagAdData) {
        this.videotagAdData = videotagAdData;
    }

    public ArrayList<AdPreBackBean> getHead() {
        return head;
    }

    public void setHead(ArrayList<AdPreBackBean> head) {
        this.head = head;
    }

    public ArrayList<AdPreBackBean> getTail() {
        return tail;
    }

    public void setTail(ArrayList<AdPreBackBean> tail) {
        this.tail = tail;
    }
}
