/*
 * One section of a topic: its title, its type text, whether it starts folded, an optional shoulder
 * ad and its list of entries. NewTopicUnit holds a list of these as its body, and the view point
 * and second navigation rows each wrap one.
 */
package com.tortemex.news2.bean.new_topic;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import com.tortemex.news2.channel.entity.ChannelItemBean;

public class NewTopicSubjects implements Serializable {

    private List<NewTopicData> data;
    private boolean isFold;
    private ChannelItemBean shoulderAd;
    private String title;
    private String type;

    public List<NewTopicData> getData() {
        return data;
    }

    public void setData(List<NewTopicData> data) {
        this.data = data;
    }

    /**
     * The getter and setter keep the field's is-prefixed name, so the property is read as
     * getIsFold, not isFold.
     */
    public boolean getIsFold() {
        return isFold;
    }

    public void setIsFold(boolean isFold) {
        this.isFold = isFold;
    }

    public ChannelItemBean getShoulderAd() {
        return shoulderAd;
    }

    public void setShoulderAd(ChannelItemBean shoulderAd) {
        this.shoulderAd = shoulderAd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
