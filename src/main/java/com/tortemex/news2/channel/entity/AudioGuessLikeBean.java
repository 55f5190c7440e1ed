/*
 * Wraps a list of channel items one level down, under data and then item; either level may be
 * null.
 */
package com.tortemex.news2.channel.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** The "guess you like" row of the audio channel. */
public class AudioGuessLikeBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it is created and serialized without an outer instance. Its setter keeps
     * the given list itself, not a copy.
     */
    public static class DataBean implements Serializable {
        private ArrayList<ChannelItemBean> item;

        public ArrayList<ChannelItemBean> getItem() {
            return item;
        }

        public void setItem(ArrayList<ChannelItemBean> item) {
            this.item = item;
        }
    }
}
