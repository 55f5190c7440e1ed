/*
 * Groups the channel lists of one answer: two ChannelUpload lists (defaultChannel and more), two
 * Channel lists (recomChannel and phoenixTvChannel), an untyped extra value and a count. The
 * getters return the stored lists themselves, so a caller's edits change this entity. Every list
 * is null until set.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.bean.Channel;
import java.io.Serializable;
import java.util.ArrayList;

public class ChannelUploadOnlineEntity implements Serializable {
    private ArrayList<ChannelUpload> defaultChannel;
    private ArrayList<Channel> recomChannel;
    private ArrayList<ChannelUpload> more;
    private ArrayList<Channel> phoenixTvChannel;
    /**
     * Declared as Object, so the caller must check and cast whatever ends up here before use.
     */
    private Object additional;
    /**
     * A plain int that is 0 when never set; nothing here compares it with the size of more.
     */
    private int moreShowNum;

    public ArrayList<ChannelUpload> getDefaultChannel() {
        return defaultChannel;
    }

    public void setDefaultChannel(ArrayList<ChannelUpload> defaultChannel) {
        this.defaultChannel = defaultChannel;
    }

    public ArrayList<Channel> getRecomChannel() {
        return recomChannel;
    }

    public void setRecomChannel(ArrayList<Channel> recomChannel) {
        this.recomChannel = recomChannel;
    }

    public ArrayList<ChannelUpload> getMore() {
        return more;
    }

    public void setMore(ArrayList<ChannelUpload> more) {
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
