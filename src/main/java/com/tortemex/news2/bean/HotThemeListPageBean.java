/*
 * Adapts the theme list answer to PageEntity: getData() returns the rows and never null,
 * getPageSum() fixes the count at one page, and getServerData() exposes the raw DataBean with its
 * banner and static id.
 */
package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;
import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the hot theme (discussion) list: the banner, the list's static id and its rows.
 */
public class HotThemeListPageBean implements PageEntity, Serializable {

    private DataBean data;

    public DataBean getServerData() {
        return data;
    }

    /** The rows of this page; an empty list when the answer has none. */
    @Override
    public List<ListBean> getData() {
        // Both the data part and its list are checked, so a missing part at either level gives a
        // new empty list, not null; an answer with data but no list returns size 0.
        if (data == null || data.getList() == null) {
            return new ArrayList<>();
        }
        // Returns the stored list itself, so changes to it show in the bean.
        return data.getList();
    }

    @Override
    public int getPageSum() {
        // Fixed at 1 whatever the answer holds.
        return 1;
    }

    public static class DataBean implements Serializable {
        private String aggregateStaticId;
        private BannerBean banner;
        private ArrayList<ListBean> list;

        public String getAggregateStaticId() {
            return aggregateStaticId;
        }

        public BannerBean getBanner() {
            return banner;
        }

        public ArrayList<ListBean> getList() {
            return list;
        }
    }

    public static class BannerBean implements Serializable {
        private String title;
        private String img;
        private String titleImg;

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getTitleImg() {
            return titleImg;
        }
    }

    public static class ListBean implements Serializable {
        private String title;
        private Extension link;

        public String getTitle() {
            return title;
        }

        public Extension getLink() {
            return link;
        }
    }
}
