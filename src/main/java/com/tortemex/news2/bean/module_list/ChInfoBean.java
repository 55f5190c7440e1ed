/*
 * Holds channel information as plain strings, all optional, with no conversion or validation, so
 * numeric-looking values such as pv and hot stay text.
 */
package com.tortemex.news2.bean.module_list;

import java.io.Serializable;

public class ChInfoBean implements Serializable {
    private static final long serialVersionUID = 4300124724357863626L;
    private String ch;
    private String staticId;
    private String chname;
    private String pv;
    private String hot;
    private String intro;
    private String offline;
    private String pagetype;
    /**
     * A flag held as a string rather than a boolean, so callers compare its text.
     */
    private String isfirstplay;

    public String getCh() {
        return ch;
    }

    /**
     * Read by ListConfigBean.getStaticId, which turns a missing ChInfoBean into an empty string
     * but passes a null staticId through unchanged.
     */
    public String getStaticId() {
        return staticId;
    }

    /**
     * Returns the same chname field as getChname below; both accessors exist, so a change to one
     * should be mirrored in the other.
     */
    public String getChName() {
        return chname;
    }

    public String getPv() {
        return pv;
    }

    public String getHot() {
        return hot;
    }

    public String getIntro() {
        return intro;
    }

    public String getOffline() {
        return offline;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public String getChname() {
        return chname;
    }

    public void setChname(String chname) {
        this.chname = chname;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }

    public String getPagetype() {
        return pagetype;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }

    public String getIsfirstplay() {
        return isfirstplay;
    }

    public void setIsfirstplay(String isfirstplay) {
        this.isfirstplay = isfirstplay;
    }
}
