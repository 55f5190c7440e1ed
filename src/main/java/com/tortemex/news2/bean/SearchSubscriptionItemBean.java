package com.tortemex.news2.bean;

import unnamed.SearchItem;

/**
 * One account found by the old search: its category id and name and its description.
 */
public class SearchSubscriptionItemBean extends SearchItem {

    private String cateid;
    private String catename;
    private String description;
    private String logo;

    public String getCateid() {
        return cateid;
    }

    public String getCatename() {
        return catename;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }
}
