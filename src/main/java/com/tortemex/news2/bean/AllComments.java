package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The comments of an article as the old comment endpoint lists them: the hottest and the newest.
 */
public class AllComments implements Serializable {

    private ArrayList<Comment> hottest;
    private ArrayList<Comment> newest;

    public ArrayList<Comment> getHottest() {
        return hottest;
    }

    public void setHottest(ArrayList<Comment> hottest) {
        this.hottest = hottest;
    }

    public ArrayList<Comment> getNewest() {
        return newest;
    }

    public void setNewest(ArrayList<Comment> newest) {
        this.newest = newest;
    }

}
