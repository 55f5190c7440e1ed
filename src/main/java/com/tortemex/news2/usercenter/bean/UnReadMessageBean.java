package com.tortemex.news2.usercenter.bean;

import java.io.Serializable;

/** The unread message counts of the user centre (system, replies, likes and their total). */
public class UnReadMessageBean implements Serializable {
    private int total;
    private int system;
    private int reply;
    private int like;
    private String channelUpdate;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSystem() {
        return system;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    /** A mark the server sets when the channel list changed; kept once per run. */
    public String getChannelUpdate() {
        return channelUpdate;
    }

    public void setChannelUpdate(String channelUpdate) {
        this.channelUpdate = channelUpdate;
    }
}
