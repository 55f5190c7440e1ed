package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import unnamed.SearchItem;

/**
 * One row of the old search result: an article (document id, title, thumbnail, link) or, when it
 * carries a category, an account (cateid, catename, description).
 */
public class SearchResultItemBean extends SearchItem {

    private String documentId;
    private String title;
    private String thumbnail;
    private Extension link;
    private String cateid;
    private String catename;
    private String description;
    private String type;

    public String getDocumentId() {
        return documentId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Extension getLink() {
        return link;
    }

    public String getCateid() {
        return cateid;
    }

    public String getCatename() {
        return catename;
    }

    public String getDescription() {
        return description;
    }

    /** A row of a channel's own list (type "channel"), as opposed to a general result. */
    public boolean isChannelItem() {
        return "channel".equals(type);
    }
}
