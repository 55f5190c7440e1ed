/*
 * A serializable, mutable holder for one GIF placed on an image: its gifUrl, its integer height
 * and width, its x and y as floats, and an integer point, all read and written only through plain
 * getters and setters.
 */
package com.tortemex.news2.channel.entity;

import java.io.Serializable;

public class GifImagePoint implements Serializable {

    private String gifUrl;
    private int height;
    private int width;
    private float x;
    private float y;
    private int point;

    /**
     * The no-argument constructor leaves gifUrl null and every number at zero until the setters
     * run.
     */
    public GifImagePoint() {
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

}
