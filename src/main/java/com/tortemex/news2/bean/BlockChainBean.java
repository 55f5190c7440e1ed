/*
 * Holds a server answer made of an int code, a message and a URL, all private and reached only
 * through its plain getters and setters.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class BlockChainBean implements Serializable {
    private int code;
    private String msg;
    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
