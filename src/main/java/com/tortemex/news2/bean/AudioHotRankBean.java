package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of an audio list (hot rank, subscriptions): the items as channel items and the page count.
 */
public class AudioHotRankBean implements PageEntity, Serializable {
    private static final long serialVersionUID = 1L;
    private int pageSum;
    private ArrayList<ChannelItemBean> data;

    @Override
    public int getPageSum() {
        return pageSum;
    }

    public void setPageSum(int pageSum) {
        this.pageSum = pageSum;
    }

    @Override
    public ArrayList<ChannelItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<ChannelItemBean> data) {
        this.data = data;
    }
}
