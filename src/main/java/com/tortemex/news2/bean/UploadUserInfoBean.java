package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * Answer of the user-info upload endpoint: a result code and its message.
 */
public class UploadUserInfoBean implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

}
