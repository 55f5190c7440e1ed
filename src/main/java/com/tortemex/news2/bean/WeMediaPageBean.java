/*
 * Implements PageEntity over a nested response: rootData holds feeds, which holds the page count,
 * the item total and the items. Both PageEntity methods walk rootData and then feeds, and a
 * missing level at either step gives 0 pages.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.List;

/** One page of a we-media account's feed. */
public class WeMediaPageBean implements PageEntity, Serializable {

    private RootData rootData;

    public RootData getRootData() {
        return rootData;
    }

    public void setRootData(RootData rootData) {
        this.rootData = rootData;
    }

    @Override
    public int getPageSum() {
        // Reads total_page straight from the nested class's private field, because Feeds has no
        // getter for it.
        return rootData != null && rootData.feeds != null ? rootData.feeds.total_page : 0;
    }

    /** The page's items; null when the response holds no feed. */
    @Override
    public List<ChannelItemBean> getData() {
        return rootData != null && rootData.feeds != null ? rootData.feeds.list : null;
    }

    public static class RootData implements Serializable {
        /**
         * Only read here; nothing in this class sets feeds.
         */
        private Feeds feeds;

        public Feeds getFeeds() {
            return feeds;
        }
    }

    public static class Feeds implements Serializable {
        /** Items in the whole feed. */
        private int total;
        private int total_page;
        private List<ChannelItemBean> list;

        public int getTotal() {
            return total;
        }

        public List<ChannelItemBean> getList() {
            return list;
        }
    }
}
