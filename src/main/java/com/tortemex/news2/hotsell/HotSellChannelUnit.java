package com.tortemex.news2.hotsell;

import com.jaltavia.form.PageEntity;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the hot-sell channel: its focus items (first page) and its list, and how many pages
 * there are.
 */
public class HotSellChannelUnit implements PageEntity, Serializable {

    private int totalPage;
    private HotSellListUnits focus = new HotSellListUnits();
    private ArrayList<ChannelItemBean> item = new ArrayList<>();

    public HotSellListUnits getFocus() {
        return focus;
    }

    public ArrayList<ChannelItemBean> getList() {
        return item;
    }

    @Override
    public ArrayList<ChannelItemBean> getData() {
        return item;
    }

    @Override
    public int getPageSum() {
        return totalPage > 0 ? totalPage : 1;
    }
}
