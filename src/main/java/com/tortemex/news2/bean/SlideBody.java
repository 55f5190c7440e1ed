package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * The body of a picture gallery (slide) document: its id, title, cover and the account it comes from.
 */
public class SlideBody implements Serializable {

    private String documentId;
    private String title;
    private String thumbnail;
    private DocBody.Subscribe subscribe;

    public String getDocumentId() {
        return documentId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public DocBody.Subscribe getSubscribe() {
        return subscribe;
    }

}
