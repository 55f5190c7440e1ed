/*
 * Holds the push history as plain serializable data: a list of sections, each with a date string,
 * a count and the ChannelItemBean articles under it. No code here fills or checks the fields, so
 * the outer list and each section's item list can be null until set.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.List;

/** The user's push history: one section a day, each with the articles pushed that day. */
public class PushHistoryBean implements Serializable {
    private List<PushHistorySectionItem> data;

    public List<PushHistorySectionItem> getData() {
        return data;
    }

    public void setData(List<PushHistorySectionItem> data) {
        this.data = data;
    }

    public static class PushHistorySectionItem implements Serializable {
        private String date;
        /**
         * count is stored apart from item and is not derived from its size, so the two can
         * disagree.
         */
        private int count;
        private List<ChannelItemBean> item;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ChannelItemBean> getItem() {
            return item;
        }

        public void setItem(List<ChannelItemBean> item) {
            this.item = item;
        }
    }
}
