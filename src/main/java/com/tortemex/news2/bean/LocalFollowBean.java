/*
 * Records the follow state of one follow id: whether it is followed and an update time. The
 * constructor sets only the id and the flag, so update_time stays 0 until setUpdate_time is
 * called.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class LocalFollowBean implements Serializable {

    private String followId;
    private long update_time;
    private boolean follow;

    public LocalFollowBean(String followId, boolean follow) {
        this.followId = followId;
        this.follow = follow;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

}
