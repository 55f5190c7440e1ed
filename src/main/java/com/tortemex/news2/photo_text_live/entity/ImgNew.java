package com.tortemex.news2.photo_text_live.entity;

import java.io.Serializable;

/**
 * One picture of a photo-text live item: its address.
 */
public class ImgNew implements Serializable {

    private static final long serialVersionUID = 1L;
    private String o_src;

    public String getO_src() {
        return o_src;
    }

    public void setO_src(String o_src) {
        this.o_src = o_src;
    }
}
