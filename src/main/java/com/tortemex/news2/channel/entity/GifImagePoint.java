package com.tortemex.news2.channel.entity;

import java.io.Serializable;

public class GifImagePoint implements Serializable {

    private boolean gifUrl;
    private String height;
    private String width;
    private String x;
    private String y;
    private int point;

    public GifImagePoint() {
    }

    public boolean getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(boolean gifUrl) {
        this.gifUrl = gifUrl;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

}
