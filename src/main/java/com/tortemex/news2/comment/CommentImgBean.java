package com.tortemex.news2.comment;

import java.io.Serializable;

/**
 * One picture attached to a comment: its address and its size in pixels.
 */
public class CommentImgBean implements Serializable {

    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
