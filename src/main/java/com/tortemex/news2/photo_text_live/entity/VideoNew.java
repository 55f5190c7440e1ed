package com.tortemex.news2.photo_text_live.entity;

import java.io.Serializable;

/**
 * One video of a photo-text live item: its address and cover picture.
 */
public class VideoNew implements Serializable {

    private static final long serialVersionUID = 1L;
    private String src;
    private String img;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
