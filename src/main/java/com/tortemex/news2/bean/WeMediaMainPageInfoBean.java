/*
 * Wraps a we-media home page response as an int code and its data; data stays null until set, and
 * code defaults to 0.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class WeMediaMainPageInfoBean implements Serializable {
    private int code;
    private WeMediaMainPageInfoData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public WeMediaMainPageInfoData getData() {
        return data;
    }

    public void setData(WeMediaMainPageInfoData data) {
        this.data = data;
    }

}
