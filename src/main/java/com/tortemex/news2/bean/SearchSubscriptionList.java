package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of accounts found by the old search, and how many pages there are.
 */
public class SearchSubscriptionList implements PageEntity, Serializable {

    private int totalPage;
    private ArrayList<SearchSubscriptionItemBean> data = new ArrayList<>();

    @Override
    public ArrayList<SearchSubscriptionItemBean> getData() {
        return data;
    }

    @Override
    public int getPageSum() {
        return totalPage > 0 ? totalPage : 1;
    }
}
