/*
 * A serializable holder for shared page data, built in one step by a constructor that takes all
 * five strings, with setters to replace any of them afterwards.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * What a web page shares: its link, title, text, picture and document id.
 */
public class ShareBean implements Serializable {

    private String shareUrl;
    private String title;
    private String content;
    private String thumbnail;
    private String documentId;

    /**
     * The arguments are positional and all strings, so swapping two, such as title and content,
     * compiles and goes unnoticed; nulls are stored as given. Declaring this constructor removes
     * the implicit no-argument one.
     */
    public ShareBean(String shareUrl, String title, String content, String thumbnail, String documentId) {
        this.shareUrl = shareUrl;
        this.title = title;
        this.content = content;
        this.thumbnail = thumbnail;
        this.documentId = documentId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

}
