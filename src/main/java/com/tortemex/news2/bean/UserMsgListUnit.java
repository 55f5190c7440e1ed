package com.tortemex.news2.bean;

import java.io.Serializable;

public class UserMsgListUnit implements Serializable {
    private int code;
    private UserMsgListData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public UserMsgListData getData() {
        return data;
    }

    public void setData(UserMsgListData data) {
        this.data = data;
    }

    public UserMsgListData getListData() {
    return data;
    }
}
