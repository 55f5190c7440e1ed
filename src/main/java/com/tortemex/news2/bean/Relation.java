/*
 * A serializable holder of one related item, with plain getters and setters and no logic.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * A related article of a detail page: its type, url, title, source, time and pictures.
 */
public class Relation implements Serializable {

    /**
     * Fixed at 1 so serialized instances stay readable while it is unchanged; changing it makes
     * previously stored instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String type;
    private String url;
    private String title;
    private String source;
    /**
     * A string, so no time format is enforced here.
     */
    private String updatetime;
    private String thumbnail;
    /**
     * An array next to the single thumbnail string; the setter keeps the caller's array reference
     * itself, so later edits to that array show through the getter.
     */
    private String[] thumbnails;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String[] getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String[] thumbnails) {
        this.thumbnails = thumbnails;
    }
}
