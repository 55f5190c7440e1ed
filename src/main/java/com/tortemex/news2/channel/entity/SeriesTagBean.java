package com.tortemex.news2.channel.entity;

import java.io.Serializable;

public class SeriesTagBean implements Serializable {

    private boolean height;
    private String img;
    private String text;
    private boolean width;

    public boolean getHeight() {
        return height;
    }

    public void setHeight(boolean height) {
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

    public boolean getWidth() {
        return width;
    }

    public void setWidth(boolean width) {
        this.width = width;
    }

}
