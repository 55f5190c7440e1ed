/*
 * Implements PageEntity for the we-media channel list: getPageSum returns the stored pageSum and
 * getData returns only the media units, so the focus units never enter paging.
 */
package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;
import com.tortemex.news2.channel.entity.ChannelListUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the we-media channel list: the focus units shown on top and the media units below.
 */
public class WeMediaChannelUnits implements PageEntity, Serializable {

    /**
     * status is stored, but neither PageEntity method reads it.
     */
    private int status;
    /**
     * Zero until setPageSum or deserialization sets it.
     */
    private int pageSum;
    private ArrayList<ChannelListUnit> focus;
    private ArrayList<WeMediaChannelUnit> list;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<ChannelListUnit> getFocus() {
        return focus;
    }

    public void setFocus(ArrayList<ChannelListUnit> focus) {
        this.focus = focus;
    }

    public ArrayList<WeMediaChannelUnit> getList() {
        return list;
    }

    public void setList(ArrayList<WeMediaChannelUnit> list) {
        this.list = list;
    }

    public void setPageSum(int pageSum) {
        this.pageSum = pageSum;
    }

    @Override
    public int getPageSum() {
        return pageSum;
    }

    @Override
    public List<?> getData() {
        // Returns list itself, which is null when unset because it has no initializer.
        return list;
    }
}
