package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * The answer to a survey submission: ifsuccess 1 on success, and a message.
 */
public class SurveyHttpResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int ifsuccess;
    private String msg;

    public int getIfsuccess() {
        return ifsuccess;
    }

    public void setIfsuccess(int ifsuccess) {
        this.ifsuccess = ifsuccess;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
