/*
 * A serializable holder for one subscribe request's ids, category name and type, with getters and
 * setters. The constructor fills four of the five fields.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class AddSubscribeBean implements Serializable {

    private String cateName;
    private String followId;
    private String id;
    private String staticId;
    private String type;

    /**
     * Note the argument order: id comes before followId, unlike the order of the field
     * declarations. staticId is not set here and stays null until setStaticId is called.
     */
    public AddSubscribeBean(String cateName, String id, String followId, String type) {
        this.cateName = cateName;
        this.id = id;
        this.followId = followId;
        this.type = type;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
