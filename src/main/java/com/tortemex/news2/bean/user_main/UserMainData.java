/*
 * Serializable pair of owner info and a Feeds page (a total_page count and an item list); there
 * are no setters, so values arrive only through reflection or deserialization, and unset fields
 * read null, or 0 for total_page.
 */
package com.tortemex.news2.bean.user_main;

import com.tortemex.news2.bean.WeMediaUserInfoBean;

import java.io.Serializable;
import java.util.List;

/** A personal page: its owner and one page of their posts. */
public class UserMainData implements Serializable {

    private WeMediaUserInfoBean userInfo;

    private Feeds feeds;

    public WeMediaUserInfoBean getUserInfo() {
        return userInfo;
    }

    public Feeds getFeeds() {
        return feeds;
    }

    public static class Feeds implements Serializable {

        private int total_page;

        private List<UserMainFeed> list;

        public int getTotal_page() {
            return total_page;
        }

        public List<UserMainFeed> getList() {
            return list;
        }
    }
}
