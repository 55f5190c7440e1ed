package com.tortemex.news2.channel.entity;

import java.io.Serializable;
import com.tortemex.news2.usercenter.bean.IconBean;

public class VideoSeriesBean implements Serializable {

    private IconBean icon;
    private String iconNight;
    private boolean link;
    private boolean name;
    private String tag;

    public IconBean getIcon() {
        return icon;
    }

    public void setIcon(IconBean icon) {
        this.icon = icon;
    }

    public String getIconNight() {
        return iconNight;
    }

    public void setIconNight(String iconNight) {
        this.iconNight = iconNight;
    }

    public boolean getLink() {
        return link;
    }

    public void setLink(boolean link) {
        this.link = link;
    }

    public boolean getName() {
        return name;
    }

    public void setName(boolean name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
