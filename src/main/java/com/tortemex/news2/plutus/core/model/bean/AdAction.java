/*
 * Holds what an ad does when shown or clicked: a link type and url, a deep-link url, lists of
 * click and view monitor urls, page-open and page-close monitor urls, and download-tracking urls.
 * The first seven fields have both getters and setters. The four download fields declared last
 * have only getters, so no code in this class sets them and they stay null unless filled some
 * other way.
 */
package com.tortemex.news2.plutus.core.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What an ad does when shown or clicked: its link type and url, deep link, monitor urls.
 */
public class AdAction implements Serializable {

    /**
     * Fixed serialization version, so a stored instance stays readable while the field set is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String type;
    private String url;
    private String dpl_url;
    /**
     * Lists are stored and returned by reference with no copy, and nothing here tells a null list
     * from an empty one; callers iterating them must check for null.
     */
    private ArrayList<String> async_click;
    private ArrayList<String> pvurl;
    /**
     * Page-open and page-close monitors are single urls, unlike the list-valued click and view
     * monitors above.
     */
    private String pagemonitor_open;
    private String pagemonitor_close;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDpl_url() {
        return dpl_url;
    }

    public void setDpl_url(String dpl_url) {
        this.dpl_url = dpl_url;
    }

    public ArrayList<String> getAsync_click() {
        return async_click;
    }

    public void setAsync_click(ArrayList<String> async_click) {
        this.async_click = async_click;
    }

    public ArrayList<String> getPvurl() {
        return pvurl;
    }

    public void setPvurl(ArrayList<String> pvurl) {
        this.pvurl = pvurl;
    }

    public String getPagemonitor_open() {
        return pagemonitor_open;
    }

    public void setPagemonitor_open(String pagemonitor_open) {
        this.pagemonitor_open = pagemonitor_open;
    }

    public String getPagemonitor_close() {
        return pagemonitor_close;
    }

    public void setPagemonitor_close(String pagemonitor_close) {
        this.pagemonitor_close = pagemonitor_close;
    }
    /**
     * These download-tracking fields have no setters; each keeps its default of null unless the
     * object is filled by other means.
     */
    private ArrayList<String> async_download;
    private ArrayList<String> async_downloadCompletedurl;
    private ArrayList<String> downloadCompletedurl;
    private String loadingurl;

    public ArrayList<String> getAsync_download() {
        return async_download;
    }

    public ArrayList<String> getAsync_downloadCompletedurl() {
        return async_downloadCompletedurl;
    }

    public ArrayList<String> getDownloadCompletedurl() {
        return downloadCompletedurl;
    }

    public String getLoadingurl() {
        return loadingurl;
    }
}
