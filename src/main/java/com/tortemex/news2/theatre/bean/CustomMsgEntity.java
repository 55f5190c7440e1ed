package com.tortemex.news2.theatre.bean;

import java.io.Serializable;

/**
 * The body of a custom room message (sent as JSON): the message it deletes ("msgDelete") or the user
 * it removes ("kickMember").
 */
public class CustomMsgEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String msgId;
    private String userId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
