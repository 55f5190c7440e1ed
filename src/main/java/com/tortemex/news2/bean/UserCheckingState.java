/*
 * Pairs an integer result code and a message with a UserCheckingStatusCode, whose three flags
 * cover the introduction, the nickname and the user image; an unset code reads 0 and an unset data
 * reads null.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class UserCheckingState implements Serializable {
    private int code;
    private String msg;
    private UserCheckingStatusCode data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public UserCheckingStatusCode getData() {
        return data;
    }

    public void setData(UserCheckingStatusCode data) {
        this.data = data;
    }

}
