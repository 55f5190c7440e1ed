/*
 * Holds one vote option as three strings; the count is text too, so code that sums or compares
 * counts must parse it and handle null, since no field has a default.
 */
package com.tortemex.news2.sport_live_new.entity;

import java.io.Serializable;

/**
 * One option of a vote: its id, text and vote count.
 */
public class VoteItem implements Serializable {

    private String id;
    private String option;
    private String num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

}
