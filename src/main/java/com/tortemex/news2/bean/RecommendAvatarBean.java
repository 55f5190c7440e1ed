/*
 * Holds a title and a list of picture URLs. Neither getter returns null: a null title reads as "",
 * and a null picture list is replaced by a new stored empty list.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendAvatarBean implements Serializable {
    private static final long serialVersionUID = -4114299493812829282L;

    private String title;

    public String getTitle() {
        if (title == null) {
            return "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The new list is stored in the field, so items added to the returned list stay in the bean.
     */
    public List<String> getPicurl() {
        if (picurl == null) {
            picurl = new ArrayList<>();
        }
        return picurl;
    }

    public void setPicurl(List<String> picurl) {
        this.picurl = picurl;
    }

    private List<String> picurl;
}
