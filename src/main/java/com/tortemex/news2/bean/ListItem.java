package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * One row of a topic list unit; rows with the same extra in a row form one group.
 */
public class ListItem implements Serializable {

    private String id;
    private String title;
    private String thumbnail;
    private String extra;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getExtra() {
        return extra;
    }

}
