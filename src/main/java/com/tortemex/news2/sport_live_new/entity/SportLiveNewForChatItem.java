package com.tortemex.news2.sport_live_new.entity;

import java.io.Serializable;

/**
 * One line of a sport live chat: its id (its number in the chat), the sender's id and name, the text and when it was sent.
 */
public class SportLiveNewForChatItem implements UpdatableEntity, Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String uid;
    private String uname;
    private String content;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /** Chat lines are numbered by their id. */
    @Override
    public String getNumber() {
        return id;
    }
}
