/*
 * Pairs a title with an Extension link for one extra navigation entry; WeMediaMainPageInfoData
 * holds a list of them, and both fields are null until set.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

public class WeMediaExtNav implements Serializable {
    private String title;
    private Extension link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

}
