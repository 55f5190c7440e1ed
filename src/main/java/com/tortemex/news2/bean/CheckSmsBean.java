/*
 * Holds a code and a message, both as strings, so callers compare the code as text rather than as
 * a number.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class CheckSmsBean implements Serializable {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
