package com.tortemex.news2.bean;

import com.tortemex.news2.bean.ad.AdDataRawBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The video an article page asks the app to play over its WebView (JSON from the page's script):
 * the video, where the player sits (px; "fixed" or "relative" to the page), its poster, start
 * time, loop and autoplay, and its ads by place ("head", "tail", "foot").
 */
public class WebVideoInfoBean implements Serializable {
    private String vid;
    private String du;
    private String lm;
    private String poster;
    private String left;
    private String top;
    private String width;
    private String height;
    private String time;
    private String zt;
    private String keywords;
    private String position;
    private boolean loop;
    private boolean autoplay;
    private ArrayList<AdDataRawBean> ad;

    public String getVid() {
        return vid;
    }

    public String getDu() {
        return du;
    }

    public String getLm() {
        return lm;
    }

    public String getPoster() {
        return poster;
    }

    public String getLeft() {
        return left;
    }

    public String getTop() {
        return top;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getTime() {
        return time;
    }

    public String getZt() {
        return zt;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getPosition() {
        return position;
    }

    public boolean getLoop() {
        return loop;
    }

    public boolean getAutoplay() {
        return autoplay;
    }

    public ArrayList<AdDataRawBean> getAd() {
        return ad;
    }
}
