/*
 * Top level of a status answer: an int code, a message and a RedEnvelopStatusData payload, each a
 * plain field with accessors. code reads 0 when absent and the other two read null.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class RedEnvelopStatusBean implements Serializable {
    private int code;
    private String msg;
    private RedEnvelopStatusData data;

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

    public RedEnvelopStatusData getData() {
        return data;
    }

    public void setData(RedEnvelopStatusData data) {
        this.data = data;
    }

}
