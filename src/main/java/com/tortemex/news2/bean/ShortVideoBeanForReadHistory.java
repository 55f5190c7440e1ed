/*
 * Stores the details of a short video kept in reading history: web and playback URLs, thumbnail,
 * comment link, praise, share and comment counts, author fields and a link object. It is a plain
 * Serializable holder with getters and setters, and its only logic is a null guard on the web URL.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

public class ShortVideoBeanForReadHistory implements Serializable {

    /**
     * Fixed so serialized history entries keep reading back after compatible class changes;
     * changing it makes stored entries fail with InvalidClassException.
     */
    private static final long serialVersionUID = -5821821292638106086L;
    private String webUrl; //跳转H5
    private String playVideoUrl;
    private String thumbnail;
    private String commentsUrl;

    private String praise;
    private String wemediaId;
    private String wemediaType;
    private String wemediaName;
    private String wemediaHeadPic;

    private String wemediaRedirectTab; //自媒体页重定向tab

    /**
     * Counts are kept as strings, so any numeric use needs parsing by the caller.
     */
    private String shareCount;
    private String commentCount;
    private String staticId;
    /**
     * When set, the object stored here must itself be serializable, or writing this bean throws
     * NotSerializableException.
     */
    private Extension link;

    public String getWebUrl() {
        // Returns an empty string for null so callers can load or test it without a null check;
        // the other getters return null when a field is unset.
        return webUrl == null ? "" : webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getPlayVideoUrl() {
        return playVideoUrl;
    }

    public void setPlayVideoUrl(String playVideoUrl) {
        this.playVideoUrl = playVideoUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCommentsUrl() {
        return commentsUrl;
    }

    public void setCommentsUrl(String commentsUrl) {
        this.commentsUrl = commentsUrl;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getWemediaId() {
        return wemediaId;
    }

    public void setWemediaId(String wemediaId) {
        this.wemediaId = wemediaId;
    }

    public String getWemediaName() {
        return wemediaName;
    }

    public void setWemediaName(String wemediaName) {
        this.wemediaName = wemediaName;
    }

    public String getWemediaType() {
        return wemediaType;
    }

    public void setWemediaType(String wemediaType) {
        this.wemediaType = wemediaType;
    }

    public String getWemediaHeadPic() {
        return wemediaHeadPic;
    }

    public void setWemediaHeadPic(String wemediaHeadPic) {
        this.wemediaHeadPic = wemediaHeadPic;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public String getWemediaRedirectTab() {
        return wemediaRedirectTab;
    }

    public void setWemediaRedirectTab(String wemediaRedirectTab) {
        this.wemediaRedirectTab = wemediaRedirectTab;
    }
}
