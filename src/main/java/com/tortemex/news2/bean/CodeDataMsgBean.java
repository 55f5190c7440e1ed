package com.tortemex.news2.bean;

/** A plain answer of the news server: its code ("0" is success) and message. */
public class CodeDataMsgBean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
