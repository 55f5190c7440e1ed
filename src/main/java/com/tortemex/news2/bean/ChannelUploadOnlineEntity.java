package com.tortemex.news2.bean;

import com.tortemex.news2.bean.Channel;
import java.io.Serializable;
import java.util.ArrayList;

public class ChannelUploadOnlineEntity implements Serializable {
    private ArrayList<Channel> defaultChannel;
    private ArrayList<Channel> recomChannel;
    private ArrayList<Channel> more;
    private ArrayList<Channel> phoenixTvChannel;
    private Object additional;
    private int moreShowNum;

    public ArrayList<Channel> getDefaultChannel() {
        return defaultChannel;
    }

    public void setDefaultChannel(ArrayList<Channel> defaultChannel) {
        this.defaultChannel = defaultChannel;
    }

    public ArrayList<Channel> getRecomChannel() {
        return recomChannel;
    }

    public void setRecomChannel(ArrayList<Channel> recomChannel) {
        this.recomChannel = recomChannel;
    }

    public ArrayList<Channel> getMore() {
        return more;
    }

    public void setMore(ArrayList<Channel> more) {
        this.more = more;
    }

    public ArrayList<Channel> getPhoenixTvChannel() {
        return phoenixTvChannel;
    }

    public void setPhoenixTvChannel(ArrayList<Channel> phoenixTvChannel) {
        this.phoenixTvChannel = phoenixTvChannel;
    }

    public Object getAdditional() {
        return additional;
    }

    public void setAdditional(Object additional) {
        this.additional = additional;
    }

    public int getMoreShowNum() {
        return moreShowNum;
    }

    public void setMoreShowNum(int moreShowNum) {
        this.moreShowNum = moreShowNum;
    }

}
