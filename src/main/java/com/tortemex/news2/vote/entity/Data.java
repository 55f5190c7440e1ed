/*
 * Serializable holder for one vote entry. It keeps the channel item it wraps, strings for the
 * adapter type, item info, statistics position and topic, and an overdue flag. It has only getters
 * and setters and no logic of its own; VoteData holds one of these as its data.
 */
package com.tortemex.news2.vote.entity;

import java.io.Serializable;
import com.tortemex.news2.channel.entity.ChannelItemBean;

public class Data implements Serializable {

    private ChannelItemBean data;
    private String itemAdapterType;
    private String iteminfo;
    private String statisticPosition;
    private String topic;
    private boolean overDue;

    public ChannelItemBean getData() {
        return data;
    }

    public void setData(ChannelItemBean data) {
        this.data = data;
    }

    public String getItemAdapterType() {
        return itemAdapterType;
    }

    public void setItemAdapterType(String itemAdapterType) {
        this.itemAdapterType = itemAdapterType;
    }

    public String getIteminfo() {
        return iteminfo;
    }

    public void setIteminfo(String iteminfo) {
        this.iteminfo = iteminfo;
    }

    public String getStatisticPosition() {
        return statisticPosition;
    }

    public void setStatisticPosition(String statisticPosition) {
        this.statisticPosition = statisticPosition;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public boolean isOverDue() {
        return overDue;
    }

    public void setOverDue(boolean overDue) {
        this.overDue = overDue;
    }

}
