/*
 * Holds the code and msg of a response. Both getters turn a missing value into an empty string, so
 * callers can compare without null checks.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class CommentTop implements Serializable {

    private static final long serialVersionUID = 4198796207169275602L;


    private String msg;
    
    private String code;

    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
