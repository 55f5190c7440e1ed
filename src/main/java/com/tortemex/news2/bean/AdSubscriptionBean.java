/*
 * A mutable serializable holder with one getter and one setter per field and no logic. Nothing is
 * checked, so any string may be null and time stays 0 until it is set.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * An ad subscription pushed at its time: the article it opens (documentId, type) and the text of
 * its notification.
 */
public class AdSubscriptionBean implements Serializable {

    /**
     * A plain long with no unit or clock fixed here. Whoever writes the bean and whoever reads it
     * must agree on one.
     */
    private long time;
    private String title;
    private String content;
    private String documentId;
    private String type;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
