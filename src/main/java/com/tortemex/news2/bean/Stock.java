/*
 * Four strings with plain accessors: index, odds, precent and title. No numbers are parsed here,
 * so each value keeps whatever format it arrives in.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class Stock implements Serializable {

    private String index;
    private String odds;
    /**
     * The field and both of its accessors share the spelling precent, so renaming one means
     * renaming all three.
     */
    private String precent;
    private String title;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getOdds() {
        return odds;
    }

    public void setOdds(String odds) {
        this.odds = odds;
    }

    public String getPrecent() {
        return precent;
    }

    public void setPrecent(String precent) {
        this.precent = precent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
