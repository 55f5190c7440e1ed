package com.tortemex.news2.photo_text_live.entity;

import java.io.Serializable;

/**
 * The header of one photo-text live page: how many entries the live holds (0 for an empty live).
 */
public class PhotoTextNewHeader implements Serializable {

    private static final long serialVersionUID = 1L;
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
