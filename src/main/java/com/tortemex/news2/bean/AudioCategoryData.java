/*
 * One page of channel items plus the total page count, exposed through the PageEntity getters
 * getPageSum and getData. pageSum is 0 and data is null until they are set.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;

/** A page of the audio albums of one category and tag. */
public class AudioCategoryData implements PageEntity, Serializable {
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
