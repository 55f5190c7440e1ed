/*
 * Wraps the head answer of a photo-text live page around one content object, which stays null
 * until setContent is called and is returned as stored.
 */
package com.tortemex.news2.photo_text_live.entity;

import java.io.Serializable;

/**
 * The photo-text live head answer.
 */
public class PhotoTextNewTitleBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private PhotoTextNewTitleContent content;

    public PhotoTextNewTitleContent getContent() {
        return content;
    }

    public void setContent(PhotoTextNewTitleContent content) {
        this.content = content;
    }
}
