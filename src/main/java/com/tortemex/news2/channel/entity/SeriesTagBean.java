/*
 * A mutable serializable holder for a series tag: an img address and a text, with height and width
 * kept as strings rather than numbers, so callers must parse them and handle null or non-numeric
 * values.
 */
package com.tortemex.news2.channel.entity;

import java.io.Serializable;

public class SeriesTagBean implements Serializable {

    private String height;
    private String img;
    private String text;
    private String width;

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

}
