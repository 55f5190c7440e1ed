package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's audio play history from the server: the items (shown as channel items)
 * and the number of pages.
 */
public class AudioHistoryBean implements PageEntity, Serializable {
    private static final long serialVersionUID = 1L;
    private int pageSum;
    private ArrayList<ChannelItemBean> data;

    @Override
    public int getPageSum() {
        return pageSum;
    }

    @Override
    public List<ChannelItemBean> getData() {
        return data;
    }
}
