/*
 * Holds a related news item's title and link as two strings, each null until its setter runs and
 * read back through matching getters.
 */
package com.tortemex.news2.sport_live_new.entity;

import java.io.Serializable;

/**
 * One related news item listed under a sport live report.
 */
public class RelativeNew implements Serializable {
    /**
     * Fixed serialization version, so serialized instances stay readable while the field set is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
