/*
 * Holds one raw ad as read-only strings plus an AdEventLogBean; WebVideoInfoBean lists these by
 * pos, and AdPreBackDataBean wraps one.
 */
package com.tortemex.news2.bean.ad;

public class AdDataRawBean implements java.io.Serializable {

    private String click;

    public String getClick() {
        return click;
    }

    private String dpurl;

    public String getDpurl() {
        return dpurl;
    }

    private AdEventLogBean eventlog;

    public AdEventLogBean getEventlog() {
        return eventlog;
    }

    /**
     * Length is text, so parse it before any arithmetic.
     */
    private String length;

    public String getLength() {
        return length;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    /** Where the ad plays around the video: "head", "tail" or "foot". */
    private String pos;

    public String getPos() {
        return pos;
    }
}
