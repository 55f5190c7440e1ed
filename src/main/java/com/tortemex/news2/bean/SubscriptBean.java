/*
 * Carries one subscribable entry, with its id, name, description, type, status, page reference,
 * follow address and an Extension link, and a getter and setter for each field.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import com.tortemex.news2.channel.entity.Extension;

public class SubscriptBean implements Serializable {

    private String desc;
    /**
     * followId and followid are two separate fields that differ only in case, so setting one
     * leaves the other unchanged and code must read the same one it wrote.
     */
    private String followId;
    private String follow_url;
    private String id;
    /**
     * The link is an Extension object rather than a plain address string like follow_url.
     */
    private Extension link;
    private String name;
    private String pageRef;
    /**
     * Status is an int and reads as 0 until setStatus is called.
     */
    private int status;
    private String type;
    private String followid;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getFollow_url() {
        return follow_url;
    }

    public void setFollow_url(String follow_url) {
        this.follow_url = follow_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPageRef() {
        return pageRef;
    }

    public void setPageRef(String pageRef) {
        this.pageRef = pageRef;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFollowid() {
        return followid;
    }

    public void setFollowid(String followid) {
        this.followid = followid;
    }

}
