/*
 * Holds a topic page's menu ad, with adid, pid, opentype, a pv list, text and a url, each having a
 * getter and a setter.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicMenu implements Serializable {

    private String adid;
    private String opentype;
    private String pid;
    /**
     * Stored as passed, so the caller's list and this field are the same object.
     */
    private ArrayList<String> pv;
    /**
     * txt is a CharSequence, unlike the String txt of TopicBanner, so it may carry styled text,
     * and callers call toString where a String is needed.
     */
    private CharSequence txt;
    private String url;

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getOpentype() {
        return opentype;
    }

    public void setOpentype(String opentype) {
        this.opentype = opentype;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public ArrayList<String> getPv() {
        return pv;
    }

    public void setPv(ArrayList<String> pv) {
        this.pv = pv;
    }

    public CharSequence getTxt() {
        return txt;
    }

    public void setTxt(CharSequence txt) {
        this.txt = txt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
