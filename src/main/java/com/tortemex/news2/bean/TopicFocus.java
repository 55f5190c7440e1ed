package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One focus (slide) ad of a topic page; num is its 1-based place in the focus list.
 */
public class TopicFocus implements Serializable {

    private int num;
    private String pid;
    private String adid;
    private String img;
    private String txt;
    private ArrayList<String> pv;
    private String opentype;
    private String url;

    public int getNum() {
        return num;
    }

    public String getPid() {
        return pid;
    }

    public String getAdid() {
        return adid;
    }

    public String getImg() {
        return img;
    }

    public String getTxt() {
        return txt;
    }

    public ArrayList<String> getPv() {
        return pv;
    }

    public String getOpentype() {
        return opentype;
    }

    public String getUrl() {
        return url;
    }

}
