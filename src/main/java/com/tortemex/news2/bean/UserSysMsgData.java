/*
 * Stores a page count and a list of UserSysMsgBeanItem; the getters return these as stored, 0 and
 * null when unset, with nothing computed.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

/** One page of system messages and the number of pages. */
public class UserSysMsgData implements Serializable {

    private int pages;

    /**
     * The getter returns this list itself, so a caller's edits change the page held here.
     */
    private List<UserSysMsgBeanItem> list;

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<UserSysMsgBeanItem> getList() {
        return list;
    }

    public void setList(List<UserSysMsgBeanItem> list) {
        this.list = list;
    }
}
