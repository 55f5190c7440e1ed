/*
 * Holds the metadata of a topic page: ids, titles, share and comment URLs, banner images, an
 * allowComment flag, and lists of ad and slide items. Apart from publishedTime and newBannerImg,
 * the fields have no setters, so their values come from outside (for example through
 * deserialization). The only logic is the two comment-state checks, which read allowComment.
 */
package com.tortemex.news2.bean.new_topic;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.List;

public class NewTopicMeta implements Serializable {
    private static final long serialVersionUID = -6813666527713283602L;
    private String expireTime;
    private String publishedTime;
    private String documentId;
    private String id;
    private String type;
    private String title;
    private String shareTitle;
    private String introduction;
    private String wwwUrl;
    private String shareUrl;
    private String isBigBanner;
    private String bannerImg;
    private String newBannerImg;
    private String commentsUrl;
    private String online;
    /**
     * Defaults to 1, so when no value is supplied, comments count as neither closed nor locked.
     * The value -1 means closed, 0 means locked, and any other value means open.
     */
    private int allowComment = 1;
    private List<ChannelItemBean> ad;
    private String followid;
    private NewTopicAdDataBean adData;

    /**
     * This getter sits above the field it reads. Declaration order does not matter to Java.
     */
    public String getThumbnail() {
        return thumbnail;
    }

    private String thumbnail;
    private String staticId;
    private List<ChannelItemBean> slide;

    /**
     * True only when allowComment is -1; the default of 1 gives false.
     */
    public boolean isCloseComment() {
        return allowComment == -1;
    }

    /**
     * True only for 0. Because a -1 counts as closed and not locked, isCloseComment() and this
     * method can never both be true.
     */
    public boolean isLockComment() {
        return allowComment == 0;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(String publishedTime) {
        this.publishedTime = publishedTime;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getWwwUrl() {
        return wwwUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getIsBigBanner() {
        return isBigBanner;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public String getNewBannerImg() {
        return newBannerImg;
    }

    public void setNewBannerImg(String newBannerImg) {
        this.newBannerImg = newBannerImg;
    }

    public String getCommentsUrl() {
        return commentsUrl;
    }

    public String getOnline() {
        return online;
    }

    public String getStaticId() {
        return staticId;
    }

    public String getFollowid() {
        return followid;
    }

    /**
     * Returns the stored list, or null if the data had none. The same applies to getSlide().
     */
    public List<ChannelItemBean> getAd() {
        return ad;
    }

    public List<ChannelItemBean> getSlide() {
        return slide;
    }

    public NewTopicAdDataBean getAdData() {
        return adData;
    }
}
