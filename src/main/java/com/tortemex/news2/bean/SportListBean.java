package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.ChannelListUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The Olympics channel's page: its list units, banner, rank switch and scrolling hot comments. */
public class SportListBean implements Serializable {

    private SportDataBean data;

    public SportDataBean getData() {
        return data;
    }

    /** The list units of this page, or null when the page holds none. */
    public List<ChannelListUnit> getData_2() {
        return data == null ? null : data.getList();
    }

    public static class SportDataBean implements Serializable {
        private String commentDocId;
        private String bannerImg;
        private String showRank;
        private ArrayList<ChannelListUnit> list;
        private List<CommentsBean> comments;

        public String getCommentDocId() {
            return commentDocId;
        }

        public String getBannerImg() {
            return bannerImg;
        }

        public String getShowRank() {
            return showRank;
        }

        public ArrayList<ChannelListUnit> getList() {
            return list;
        }

        public List<CommentsBean> getComments() {
            return comments;
        }

        public static class CommentsBean implements Serializable {
            private String text;

            public String getText() {
                return text;
            }
        }
    }
}
