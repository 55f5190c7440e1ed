/*
 * Serializable holder for one splash ad's id, display time window and several lists of report and
 * tracking URLs. The getters handle missing values in different ways. dpturls and dpsurls create
 * and keep an empty list, so items added through the getter persist. pvurl hands back a fresh
 * empty list that is not stored, so items added to it are lost. The async lists, userName and path
 * return null when unset, adId falls back to "", and both times fall back to "0".
 */
package com.tortemex.news2.advertise.splash.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 启动页广告缓存链接对象
 * 交互和第三方监测对象
 */
public class SplashAdAction implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<String> dpturls;
    private ArrayList<String> dpsurls;
    private String adId; // 广告ID
    private String adStartTime; // 广告开始时间
    private String adEndTime; // 广告结束时间
    private ArrayList<String> pvurl; // 上报链接
    private ArrayList<String> async_click;
    private ArrayList<String> async_downloadCompletedurl;
    private ArrayList<String> async_download;
    private String userName;
    private String path;

    public ArrayList<String> getDpturls() {
        // The new list is stored, so later calls return the same instance.
        if (dpturls == null) {
            dpturls = new ArrayList<>();
        }
        return dpturls;
    }

    public void setDpturls(ArrayList<String> dpturls) {
        this.dpturls = dpturls;
    }

    public ArrayList<String> getDpsurls() {
        if (dpsurls == null) {
            dpsurls = new ArrayList<>();
        }
        return dpsurls;
    }

    public void setDpsurls(ArrayList<String> dpsurls) {
        this.dpsurls = dpsurls;
    }

    public String getAdId() {
        // An absent id reads as the empty string, so callers need no null check.
        return adId == null ? "" : adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdStartTime() {
        // Returned as given; unlike the end time it is not trimmed.
        return adStartTime == null ? "0" : adStartTime;
    }

    public void setAdStartTime(String adStartTime) {
        this.adStartTime = adStartTime;
    }

    public String getAdEndTime() {
        // Surrounding whitespace is trimmed, so " 1700 " reads as "1700".
        return adEndTime == null ? "0" : adEndTime.trim();
    }

    public void setAdEndTime(String adEndTime) {
        this.adEndTime = adEndTime;
    }

    public ArrayList<String> getPvurl() {
        // The empty fallback is not stored in the field.
        return pvurl == null ? new ArrayList<String>() : pvurl;
    }

    public void setPvurl(ArrayList<String> pvurl) {
        this.pvurl = pvurl;
    }

    public ArrayList<String> getAsync_click() {
        // May be null; no fallback list is created here.
        return async_click;
    }

    public void setAsync_click(ArrayList<String> async_click) {
        this.async_click = async_click;
    }

    public String getPath() {
        return path;
    }

    public String getUserName() {
        return userName;
    }

    public ArrayList<String> getAsync_downloadCompletedurl() {
        return async_downloadCompletedurl;
    }

    public ArrayList<String> getAsync_download() {
        return async_download;
    }

    public void setAsync_download(ArrayList<String> async_download) {
        this.async_download = async_download;
    }

    public void setAsync_downloadCompletedurl(ArrayList<String> async_downloadCompletedurl) {
        this.async_downloadCompletedurl = async_downloadCompletedurl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so unset values show as null rather than the getter defaults;
        // dpturls, dpsurls and async_download are left out.
        return "SplashAdAction{" +
                "adId='" + adId + '\'' +
                ", adStartTime='" + adStartTime + '\'' +
                ", adEndTime='" + adEndTime + '\'' +
                ", pvurl=" + pvurl +
                ", async_click=" + async_click +
                ", async_downloadCompletedurl=" + async_downloadCompletedurl +
                ", userName='" + userName + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
