package com.tortemex.news2.bean;

import java.io.Serializable;

public class AudioSubscribeResultBean implements Serializable {

    /** 0 when the subscription went through. */
    private int code;
    /** The server's message for the user. */
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
