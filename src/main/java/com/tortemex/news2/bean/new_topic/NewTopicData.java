/*
 * One entry of a topic subject as the topic endpoint sends it: the author's avatar, name and role,
 * the entry's title, summary, content and thumbnail, its moment text, a link, a count and its own
 * channel items. NewTopicSubjects lists these, and TopicReviewSingleData wraps one for a row.
 * Every field is a plain value with a matching getter and setter and no checks.
 */
package com.tortemex.news2.bean.new_topic;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;

public class NewTopicData implements Serializable {

    private String avatar;
    private String content;
    /**
     * Starts null, not empty, so read it with a null check before iterating.
     */
    private List<ChannelItemBean> items;
    /**
     * The entry's link as an Extension; null until set.
     */
    private Extension link;
    private String moment;
    private String name;
    private String role;
    /**
     * An int, so it reads 0 whenever no value was set.
     */
    private int showNum;
    private String summary;
    private String thumbnail;
    private String title;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ChannelItemBean> getItems() {
        return items;
    }

    public void setItems(List<ChannelItemBean> items) {
        this.items = items;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public String getMoment() {
        return moment;
    }

    public void setMoment(String moment) {
        this.moment = moment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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
