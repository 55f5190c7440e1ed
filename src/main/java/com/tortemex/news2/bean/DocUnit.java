package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

/**
 * One article as the detail page loads it: its meta (id, type, recovery address) and its body,
 * with the disclaimer shown under it.
 */
public class DocUnit implements Serializable {

    private Meta meta;
    private DocBody body;
    private String disclaimer;
    private Extension eventLink;
    private String commentAll;

    public DocBody getBody() {
        return body;
    }

    public Meta getMeta() {
        return meta;
    }

    /** The article's comment count, as the server sends it. */
    public String getCommentAll() {
        return commentAll;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    /** The document id that the meta holds; null without a meta. */
    public String getDocumentIdfromMeta() {
        return meta == null ? null : meta.getDocumentId();
    }

    /** The link of the event image shown under the article, once that image has loaded. */
    public Extension getEventLink() {
        return eventLink;
    }

    public void setEventLink(Extension eventLink) {
        this.eventLink = eventLink;
    }
}
