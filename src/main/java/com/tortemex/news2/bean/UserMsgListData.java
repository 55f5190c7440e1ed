/*
 * Holds one page of message items and the total page count. UserMsgListUnit reads both to answer
 * PageEntity and treats a missing record as no items and zero pages.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UserMsgListData implements Serializable {
    private int total_page;
    private ArrayList<UserMsgListItem> list;

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public ArrayList<UserMsgListItem> getList() {
        return list;
    }

    public void setList(ArrayList<UserMsgListItem> list) {
        this.list = list;
    }

}
