package com.tortemex.news2.bean;

import java.io.Serializable;

/** One picture of a short article: its full address and its thumbnail's. */
public class DocImage implements Serializable {

    private String url;
    private String thumbnailUrl;
    private DocSize size;

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public DocSize getSize() {
        return size;
    }
}
