package com.tortemex.news2.photo_text_live.entity;

import java.io.Serializable;

/**
 * One option of a photo-text live vote: its id, title and vote count.
 */
public class PhotoLiveVoteItem implements Serializable {

    private String item_id;
    private String title;
    private String count;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
