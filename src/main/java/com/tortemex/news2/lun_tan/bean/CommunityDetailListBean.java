/*
 * Holds one page of a community's posts read into totalPage and item. getItemList and getData
 * return the same list.
 */
package com.tortemex.news2.lun_tan.bean;

import com.jaltavia.form.PageEntity;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a community's posts and how many pages there are.
 */
public class CommunityDetailListBean implements PageEntity, Serializable {

    private int totalPage;
    private ArrayList<ChannelItemBean> item;

    public ArrayList<ChannelItemBean> getItemList() {
        return item;
    }

    @Override
    public ArrayList<ChannelItemBean> getData() {
        return item;
    }

    @Override
    public int getPageSum() {
        // A zero or negative page count is reported as 1, so callers always see at least one page.
        return totalPage > 0 ? totalPage : 1;
    }
}
