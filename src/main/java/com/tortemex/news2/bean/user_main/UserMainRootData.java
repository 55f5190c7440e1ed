/*
 * Wraps the user-main-page feed response (code, msg and data) and adapts it to PageEntity. A
 * paging list can then read the page count and the feed rows straight from the nested data.feeds.
 */
package com.tortemex.news2.bean.user_main;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ItemModel;

/**
 * 此类型为个人主页微头条接口bean
 */
public class UserMainRootData implements ItemModel, PageEntity, Serializable {

    /**
     * 状态码
     */
    private String code;

    private String msg;
    /**
     * 微头条的动态内容
     */
    private UserMainData data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserMainData getUserMainData() {
        return data;
    }

    @Override
    public int getAdapterType() {
        return 0;
    }


    @Override
    public int getPageSum() {
        // With no data or no feeds there are no pages, so the result is 0 rather than an
        // exception.
        if (data == null || data.getFeeds() == null) {
            return 0;
        }
        return data.getFeeds().getTotal_page();
    }

    /**
     * 返回 data下feeds的list，没有时返回空列表
     */
    @Override
    public List<UserMainFeed> getData() {
        // The new empty list is returned only when data or feeds is null. Otherwise the result of
        // feeds.getList() is returned directly.
        List<UserMainFeed> list = new ArrayList<>();
        if (data == null || data.getFeeds() == null) {
            return list;
        }
        return data.getFeeds().getList();
    }
}
