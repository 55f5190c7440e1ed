/*
 * A sliding row of channel items inside a topic, with the position of its parent kept as text; the
 * row type is the constant 102.
 */
package com.tortemex.news2.bean.module_list;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import com.tortemex.news2.channel.entity.ChannelItemBean;

public class TopicSlideData implements Serializable, unnamed.ItemAdapterTypeProvider {

    private List<ChannelItemBean> channelItemBeans;
    private String parentPosition;

    /**
     * Keeps the given list itself, not a copy, so later changes the caller makes to it show in
     * this row; a null list is stored as given.
     */
    public TopicSlideData(List<ChannelItemBean> channelItemBeans, String parentPosition) {
        this.channelItemBeans = channelItemBeans;
        this.parentPosition = parentPosition;
    }

    public List<ChannelItemBean> getChannelItemBeans() {
        return channelItemBeans;
    }

    public void setChannelItemBeans(List<ChannelItemBean> channelItemBeans) {
        this.channelItemBeans = channelItemBeans;
    }

    public String getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(String parentPosition) {
        this.parentPosition = parentPosition;
    }

    /** Shown by the topic row type of ChannelItemBean (102). */
    @Override
    public int getItemAdapterType() {
        return 102;
    }
}
