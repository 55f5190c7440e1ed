/*
 * Serializable holder of four strings for an ad click (ch, id, loc, showtype), each with a plain
 * getter and setter; nothing is checked, so every field starts null and may stay null.
 */
package com.tortemex.news2.bean.statistics;

import java.io.Serializable;

public class AdClickBean implements Serializable {

    private String ch;
    private String id;
    private String loc;
    private String showtype;

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

}
