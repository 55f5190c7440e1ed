package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** One page of a follow or fans list: its entries, the page count and the note on what remains. */
public class FollowData implements Serializable {

    private static final long serialVersionUID = 1L;

    private int total_page;

    private String remain;

    private ArrayList<FollowItemBean> list;

    public int getTotal_page() {
        return total_page;
    }

    public String getRemain() {
        return remain;
    }

    public ArrayList<FollowItemBean> getList() {
        return list;
    }
}
