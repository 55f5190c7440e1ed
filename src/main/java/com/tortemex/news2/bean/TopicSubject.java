/*
 * Describes one module of a topic page: its title, topic id, view, ad picture and ad link, image,
 * share and web addresses, a TopicContent, and the module's ChannelItemBean items in podItems.
 * Every field has a getter and a setter and nothing is derived, so each value is exactly what was
 * set.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import java.util.ArrayList;

public class TopicSubject implements Serializable {

    private String adpic;
    private String adurl;
    /**
     * Reuses the TopicContent type that a topic page's body also holds, so the same style and link
     * fields apply to each module.
     */
    private TopicContent content;
    /**
     * Null until setPodItems runs, and the setter stores the list as passed rather than copying
     * it.
     */
    private ArrayList<ChannelItemBean> podItems;
    private String title;
    private String topicId;
    /**
     * view is a String, and no fixed set of values is enforced here.
     */
    private String view;
    private String imageUrl;
    private String shareUrl;
    private String wwwUrl;

    public String getAdpic() {
        return adpic;
    }

    public void setAdpic(String adpic) {
        this.adpic = adpic;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    public TopicContent getContent() {
        return content;
    }

    public void setContent(TopicContent content) {
        this.content = content;
    }

    public ArrayList<ChannelItemBean> getPodItems() {
        return podItems;
    }

    public void setPodItems(ArrayList<ChannelItemBean> podItems) {
        this.podItems = podItems;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getWwwUrl() {
        return wwwUrl;
    }

    public void setWwwUrl(String wwwUrl) {
        this.wwwUrl = wwwUrl;
    }

}
