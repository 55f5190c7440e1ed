package com.tortemex.news2.bean;

import java.io.Serializable;

/** One entry of a theme channel's list: what its row shows. */
public class ThemeDataListItem implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }
}
