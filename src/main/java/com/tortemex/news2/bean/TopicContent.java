package com.tortemex.news2.bean;

import java.io.Serializable;

/** A topic's own content: its text, its links, and how its page looks. */
public class TopicContent implements Serializable {

    private String intro;
    private String shareurl;
    private String wwwUrl;
    private String style;
    private String color;
    private String bgImage;
    private String customBanner;

    public String getIntro() {
        return intro;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getWwwUrl() {
        return wwwUrl;
    }

    /** "normal" or "custom"; the custom style carries focus ads. */
    public String getStyle() {
        return style;
    }

    public String getColor() {
        return color;
    }

    public String getBgImage() {
        return bgImage;
    }

    public String getCustomBanner() {
        return customBanner;
    }
}
