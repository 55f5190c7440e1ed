/*
 * Holds read-only topic meta fields: a document id, a thumbnail, an update time and o, with
 * getters but no setters.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * Meta data of a topic page.
 */
public class TopicMeta implements Serializable {

    private String documentId;
    private String thumbnail;
    /**
     * Kept as text and not parsed here.
     */
    private String updateTime;
    private String o;

    public String getDocumentId() {
        return documentId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getO() {
        return o;
    }

}
