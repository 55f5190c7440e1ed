/*
 * A mutable serializable bean for one video series entry: a name, a tag, a link, and an icon with
 * a separate night variant in iconNight. Values pass through setters and getters unchanged, and
 * choosing between icon and iconNight is left to callers.
 */
package com.tortemex.news2.channel.entity;

import java.io.Serializable;

public class VideoSeriesBean implements Serializable {

    private String icon;
    private String iconNight;
    /**
     * Must hold a serializable Extension, or serializing this bean throws
     * NotSerializableException.
     */
    private Extension link;
    private String name;
    private String tag;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconNight() {
        return iconNight;
    }

    public void setIconNight(String iconNight) {
        this.iconNight = iconNight;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
