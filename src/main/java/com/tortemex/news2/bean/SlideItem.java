/*
 * A plain serializable holder for one gallery page, whose getters and setters store and return
 * fields unchanged. The lists are kept by reference: setLinks and setRecommendItems keep the
 * caller's ArrayList itself, so changes made to that list later are visible here.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import com.tortemex.news2.channel.entity.Extension;

import java.util.ArrayList;

/**
 * One picture of a gallery (slide) article: the image with its title and description, the
 * article it belongs to, and the recommendations shown after the last picture.
 */
public class SlideItem implements Serializable {

    /**
     * Fixed at 1; changing it stops previously serialized instances from being read back.
     */
    private static final long serialVersionUID = 1L;

    private String documentId;
    private String title;
    private String image;
    private String description;
    /**
     * A string, so the comment count is neither parsed nor checked here.
     */
    private String commentsall;
    private ArrayList<Extension> links;
    /**
     * Set separately from recommendItems; nothing here keeps the flag in step with whether that
     * list is null or empty.
     */
    private boolean showRecommend;
    private ArrayList<RecommendItem> recommendItems;

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCommentsall() {
        return commentsall;
    }

    public void setCommentsall(String commentsall) {
        this.commentsall = commentsall;
    }

    public ArrayList<Extension> getLinks() {
        return links;
    }

    public void setLinks(ArrayList<Extension> links) {
        this.links = links;
    }

    public boolean isShowRecommend() {
        return showRecommend;
    }

    public void setShowRecommend(boolean showRecommend) {
        this.showRecommend = showRecommend;
    }

    public ArrayList<RecommendItem> getRecommendItems() {
        return recommendItems;
    }

    public void setRecommendItems(ArrayList<RecommendItem> recommendItems) {
        this.recommendItems = recommendItems;
    }
}
