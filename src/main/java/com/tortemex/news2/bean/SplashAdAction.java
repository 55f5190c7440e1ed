/*
 * Describes one splash-screen ad: its id, a start and end time kept as strings, and lists of pv
 * and async-click URLs. Most getters substitute a default for null, so callers get "" or "0" or an
 * empty list instead of null.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 启动图广告对象
 *
 */
public class SplashAdAction implements Serializable {

    private static final long serialVersionUID = 1L;
    private String adId;// 广告ID
    private String adStartTime;// 广告的有效启动时间
    private String adEndTime;// 广告的有效结束时间
    private ArrayList<String> pvurl;// 广告图片展示时需要发送的pv监测
    private ArrayList<String> async_click;

    public String getAdId() {
        // A null id reads as "", so callers can compare it without a null check.
        return adId == null ? "" : adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdStartTime() {
        // A null start time reads as "0". The stored value is returned untrimmed, unlike the end
        // time.
        return adStartTime == null ? "0" : adStartTime;
    }

    public void setAdStartTime(String adStartTime) {
        this.adStartTime = adStartTime;
    }

    public String getAdEndTime() {
        // A null end time reads as "0"; otherwise surrounding whitespace is trimmed off.
        return adEndTime == null ? "0" : adEndTime.trim();
    }

    public void setAdEndTime(String adEndTime) {
        this.adEndTime = adEndTime;
    }

    public ArrayList<String> getPvurl() {
        // When pvurl is null, each call returns a new empty list, and additions to that list are
        // not stored.
        return pvurl == null ? new ArrayList<String>() : pvurl;
    }

    public void setPvurl(ArrayList<String> pvurl) {
        this.pvurl = pvurl;
    }

    public ArrayList<String> getAsync_click() {
        // Unlike the other getters, this one has no fallback and may return null.
        return async_click;
    }

    public void setAsync_click(ArrayList<String> async_click) {
        this.async_click = async_click;
    }
}
