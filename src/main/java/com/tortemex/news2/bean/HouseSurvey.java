/*
 * Holds four strings for a survey entry: background, link, icon and title, each with a getter and
 * a setter.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class HouseSurvey implements Serializable {

    /**
     * Each field is null until set; nothing here requires or checks any of them.
     */
    private String background;
    private String href;
    private String icon;
    private String title;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
