/*
 * Describes one wonderful-moment entry with a title, a thumbnail, a comment count and an Extension
 * link; WonderfulMomentListBean collects these per page.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import com.tortemex.news2.channel.entity.Extension;

public class WonderfulMomentItemBean implements Serializable {

    /**
     * The comment count is held as text, so it is shown or parsed as given.
     */
    private String commentsall;
    private Extension link;
    private String thumbnail;
    private String title;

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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
