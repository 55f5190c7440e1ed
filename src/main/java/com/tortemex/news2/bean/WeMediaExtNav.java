package com.tortemex.news2.bean;

import java.io.Serializable;

public class WeMediaExtNav implements Serializable {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
