/*
 * Serializable holder that pairs a channel name with its search result items; SearchResult keeps a
 * list of these, and its isEmpty looks only at the first one.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelData implements Serializable {
    private String channelName;
    private ArrayList<SearchResultItemBean> data;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public ArrayList<SearchResultItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<SearchResultItemBean> data) {
        this.data = data;
    }
}
