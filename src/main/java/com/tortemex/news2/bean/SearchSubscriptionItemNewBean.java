/*
 * A read-mostly holder for one account search hit: nine string fields have getters only, while
 * redName and checked also have setters, so the display text and the follow mark can be changed
 * after the object is built.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * One account (we-media or source) found by search: its ids, name (with the query highlighted in
 * redName), description, logo, badge, and whether the user follows it.
 */
public class SearchSubscriptionItemNewBean implements Serializable {

    private String id;
    private String followid;
    private String type;
    private String catetype;
    private String name;
    private String redName;
    private String desc;
    private String logo;
    /**
     * A string, not a boolean, so a reader tests its text before showing sign.
     */
    private String isShowSign;
    private String sign;
    /**
     * A plain boolean that starts false and changes only through setChecked.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getFollowid() {
        return followid;
    }

    public String getType() {
        return type;
    }

    public String getCatetype() {
        return catetype;
    }

    public String getName() {
        return name;
    }

    public String getRedName() {
        return redName;
    }

    public void setRedName(String redName) {
        this.redName = redName;
    }

    public String getDesc() {
        return desc;
    }

    public String getLogo() {
        return logo;
    }

    public String getIsShowSign() {
        return isShowSign;
    }

    public String getSign() {
        return sign;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
