/*
 * Models an audio channel response and flattens it into one list of ChannelItemBean rows for a
 * paged list. The nested AudioChannelBaseBean holds the response sections. getData turns guesslike
 * and rank into one synthetic card each and then appends the recommend items, while getPageSum
 * takes the page count from recommend. Banner and nav are stored but used by neither method.
 * guessListStaticPosition is copied onto the guess card when getData runs, so it must be set
 * before that call.
 */
package com.tortemex.news2.channel.entity;

import android.text.TextUtils;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.EmptyUtils;

/**
 * 有声栏目新数据结构 音频广播
 */

public class AudioChannelBean implements PageEntity, Serializable {
    private static final long serialVersionUID = -5896848329050525778L;
    /**
     * 接口请求状态
     */
    private String code;
    private String msg;

    /**
     * 有声数据集合
     */
    private AudioChannelBaseBean data;
    /**
     * 左右滑动曝光
     */
    private String guessListStaticPosition;


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns 0 only when data or recommend is null; otherwise Integer.parseInt runs on
     * total_page, so "3" gives 3 while null or "" throws NumberFormatException.
     */
    @Override
    public int getPageSum() {
        if (data != null && data.getRecommend() != null) {
            return Integer.parseInt(data.getRecommend().getTotal_page());
        }
        return 0;
    }

    /**
     * Builds a new list on each call: at most one guess card, at most one rank card, then every
     * recommend item. Example: 5 guess items, 2 rank units and 10 recommend items give 12 rows.
     * Returns an empty list, never null, when data is null.
     */
    @Override
    public List<ChannelItemBean> getData() {
        List<ChannelItemBean> listData = new ArrayList<>();
        //guessItem数据添加
        if (data != null) {
            //找你听书的数据添加
            if (data.getGuesslike() != null) {
                // More than three items are needed, so 3 items give no card and 4 do.
                if (data.getGuesslike().getItem() != null && data.getGuesslike().getItem().size() > 3) {
                    ChannelItemBean item = new ChannelItemBean();
                    ChannelStyle channelStyle = new ChannelStyle();
                    channelStyle.setView("guess");
                    item.setStyle(channelStyle);
                    item.setStatisticPosition(guessListStaticPosition);//猜你爱听模块上报曝光
                    item.setGuessLike(data.getGuesslike().getItem());
                    listData.add(item);
                }
            }

            //添加排行
            if (data.getRank() != null) {
                // A single rank unit is dropped; two or more form the card.
                if (data.getRank().size() >= 2) {
                    ChannelItemBean item = new ChannelItemBean();
                    ChannelStyle channelStyle = new ChannelStyle();
                    channelStyle.setView("rank");
                    item.setStyle(channelStyle);
                    item.setRankList(data.getRank());
                    listData.add(item);
                }
            }

            ArrayList<ChannelItemBean> list = null;
            if (data.getRecommend() != null) {
                list = data.getRecommend().getItem();
                if (EmptyUtils.isNotEmpty(list)) {
                    // The flag is set on the recommend item inside data itself, so it stays set
                    // for later calls.
                    if (TextUtils.equals("1", data.getRecommend().getCurrent_page())) {
                        //添加栏目曝光
                        list.get(0).setFirstRecomPosition(true);
                    }
                    listData.addAll(list);
                }
            }

        }

        return listData;
    }

    public String getGuessListStaticPosition() {
        return guessListStaticPosition;
    }

    public void setGuessListStaticPosition(String guessListStaticPosition) {
        this.guessListStaticPosition = guessListStaticPosition;
    }

    /**
     * Returns the raw sections; getData is the flattened view of them.
     */
    public AudioChannelBaseBean getAudioData() {
        return data;
    }

    public void setData(AudioChannelBaseBean data) {
        this.data = data;
    }

    /**
     * 接口响应Data数据
     */
    public static class AudioChannelBaseBean implements Serializable {

        private static final long serialVersionUID = -5855422513504935720L;
        private ArrayList<ChannelListUnit> rank;

        public ArrayList<ChannelListUnit> getRank() {
            return rank;
        }

        public void setRank(ArrayList<ChannelListUnit> rank) {
            this.rank = rank;
        }

        /**
         * banner
         */
        private ChannelListUnit banner;
        /**
         * 找你听书
         */
        private ChannelListUnit guesslike;
        /**
         * 频道navigation
         */
        private ChannelListUnit nav;
        /**
         * 推荐列表
         */
        private ChannelListUnit recommend;

        public ChannelListUnit getBanner() {
            return banner;
        }

        public void setBanner(ChannelListUnit banner) {
            this.banner = banner;
        }

        public ChannelListUnit getGuesslike() {
            return guesslike;
        }

        public void setGuesslike(ChannelListUnit guesslike) {
            this.guesslike = guesslike;
        }

        public ChannelListUnit getNav() {
            return nav;
        }

        public void setNav(ChannelListUnit nav) {
            this.nav = nav;
        }

        public ChannelListUnit getRecommend() {
            return recommend;
        }

        public void setRecommend(ChannelListUnit recommend) {
            this.recommend = recommend;
        }

    }
}
