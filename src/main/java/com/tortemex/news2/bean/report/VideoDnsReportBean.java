/*
 * Records the URL of a video together with one resolved IP and a list of IPs for DNS reporting.
 * Its getters never return null.
 */
package com.tortemex.news2.bean.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoDnsReportBean implements Serializable {

    private static final long serialVersionUID = 3060710866481026211L;

    private String url;
    private String ip;
    private List<String> ips;

    public String getUrl() {
        // An unset url or ip reads as "".
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIp() {
        return ip == null ? "" : ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public List<String> getIps() {
        // When ips is null, each call returns a new empty list that is not stored, so adding to it
        // does not change the bean. Once ips is set, the stored list itself is returned.
        return ips == null ? new ArrayList<String>() : ips;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }
}
