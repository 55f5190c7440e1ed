/*
 * Carries one channel-list result: a version number, how many "more" channels to show, and four
 * lists of Channel objects for default, more, recommended and TV channels, plus an extra
 * ClientInfoMap. Every list starts empty, so a getter returns null only after a setter was given
 * null. Setters keep the very list they are passed and getters hand out that same list, so a
 * caller's changes show up in the entity and the other way round.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.ClientInfoMap;

public class ChannelOnlineEntity implements Serializable {
    private static final long serialVersionUID = 1642971541912074480L;
    // 频道版本信息
    private int version = 0;

    // “更多”标签数量
    private int moreShowNum = 0;

    // “默认标签”对象数组
    private ArrayList<Channel> defaultChannel = new ArrayList<Channel>();

    // “更多”标签对象数组
    private ArrayList<Channel> more = new ArrayList<Channel>();

    // 推荐标签对象数组
    private ArrayList<Channel> recomChannel = new ArrayList<Channel>();

    // 凤凰TV频道对象数组
    private ArrayList<Channel> phoenixTvChannel = new ArrayList<Channel>();

    /**
     * Stays null until setAdditional is called, unlike the lists.
     */
    private ClientInfoMap additional;


    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getMoreShowNum() {
        return moreShowNum;
    }

    public void setMoreShowNum(int moreShowNum) {
        this.moreShowNum = moreShowNum;
    }

    public ArrayList<Channel> getMore() {
        return more;
    }

    public void setMore(ArrayList<Channel> more) {
        this.more = more;
    }

    public ArrayList<Channel> getRecomChannel() {
        return recomChannel;
    }

    public void setRecomChannel(ArrayList<Channel> recomChannel) {
        this.recomChannel = recomChannel;
    }

    public ArrayList<Channel> getPhoenixTvChannel() {
        return phoenixTvChannel;
    }

    public void setPhoenixTvChannel(ArrayList<Channel> phoenixTvChannel) {
        this.phoenixTvChannel = phoenixTvChannel;
    }

    public ArrayList<Channel> getDefaultChannel() {
        return defaultChannel;
    }

    public void setDefaultChannel(ArrayList<Channel> defaultChannel) {
        this.defaultChannel = defaultChannel;
    }

    public ClientInfoMap getAdditional() {
        return additional;
    }

    public void setAdditional(ClientInfoMap additional) {
        this.additional = additional;
    }


}
