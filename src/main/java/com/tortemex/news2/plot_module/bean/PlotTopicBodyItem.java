/*
 * Holds one body item of a plot topic: title, subtitle and content kept as CharSequence, image and
 * thumbnail addresses, an intro, a type and a list of Extension links. Every field starts null and
 * is set and read through paired accessors that neither copy nor check their values.
 */
package com.tortemex.news2.plot_module.bean;

import java.io.Serializable;
import com.tortemex.news2.channel.entity.Extension;
import java.util.ArrayList;

public class PlotTopicBodyItem implements Serializable {

    private String bgImage;
    /**
     * Content, title and subtitle are CharSequence rather than String, so a caller may store any
     * char sequence and must not assume a String when reading them.
     */
    private CharSequence content;
    private String intro;
    /**
     * The setter stores the list itself, not a copy, so later changes the caller makes to that
     * list show through getLinks.
     */
    private ArrayList<Extension> links;
    private CharSequence subTitle;
    private String thumbnail;
    private CharSequence title;
    /**
     * The type is a free string; nothing here checks it against a set of allowed values.
     */
    private String type;

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public ArrayList<Extension> getLinks() {
        return links;
    }

    public void setLinks(ArrayList<Extension> links) {
        this.links = links;
    }

    public CharSequence getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
