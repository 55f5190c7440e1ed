package com.tortemex.news2.bean;

import android.content.Context;

import unnamed.ChannelItemRenderUtil;

import java.io.Serializable;

/**
 * A stored article of a channel read offline: its title, comment count and document id.
 */
public class OfflineChannelItemBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String title;
    private String commentsall;
    private String documentId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCommentsall() {
        return commentsall;
    }

    public void setCommentsall(String commentsall) {
        this.commentsall = commentsall;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    /** The title's colour, dimmed once the article was read. */
    public int getTitleColor(Context context) {
        return ChannelItemRenderUtil.getReadTitleColor(context, documentId);
    }
}
