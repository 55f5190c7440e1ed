package com.tortemex.news2.sport_live_new.entity;

import java.io.Serializable;

/** The size of a live entry's picture, as the feed gives it (numbers as text). */
public class Picsize implements Serializable {
    private String width;
    private String height;

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
