package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One page of an account's newest posts: the account's info and its feeds. */
public class FreshNewsBean implements PageEntity, Serializable {

    private List<FreshNewsFeed> data;
    private FreshNewsData freshNewsData;

    @Override
    public List<FreshNewsFeed> getData() {
        return data;
    }

    public void setData(List<FreshNewsFeed> data) {
        this.data = data;
    }

    public FreshNewsData getFreshNewsData() {
        return freshNewsData;
    }

    public void setFreshNewsData(FreshNewsData freshNewsData) {
        this.freshNewsData = freshNewsData;
    }

    @Override
    public int getPageSum() {
        return freshNewsData == null ? 0 : freshNewsData.getTotalPage();
    }

    /** The account whose posts these are, and how many pages they fill. */
    public static class FreshNewsData implements Serializable {

        private WeMediaUserInfoBean userInfo;
        private int totalPage;

        public WeMediaUserInfoBean getUserInfo() {
            return userInfo;
        }

        public int getTotalPage() {
            return totalPage;
        }
    }
}
