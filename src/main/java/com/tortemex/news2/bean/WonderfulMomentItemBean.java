package com.tortemex.news2.bean;

import java.io.Serializable;
import com.tortemex.news2.channel.entity.Extension;

public class WonderfulMomentItemBean implements Serializable {

    private String commentsall;
    private Extension link;
    private CharSequence thumbnail;
    private CharSequence title;

    public String getCommentsall() {
        return commentsall;
    }

    public void setCommentsall(String commentsall) {
        this.commentsall = commentsall;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public CharSequence getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(CharSequence thumbnail) {
        this.thumbnail = thumbnail;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

}
