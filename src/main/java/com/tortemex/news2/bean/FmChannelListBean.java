/*
 * One page of FmChannelDataListBean rows with a status code; it serves PageEntity through
 * getData() and getPageSum().
 */
package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class FmChannelListBean implements PageEntity, Serializable {

    private int code;
    private ArrayList<FmChannelDataListBean> data;
    /**
     * Only readable, with no setter here; it stays 0 until filled.
     */
    private int pageSum;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayList<FmChannelDataListBean> getData() {
        return data;
    }

    public void setData(ArrayList<FmChannelDataListBean> data) {
        this.data = data;
    }

    /** The number of pages of the channel's list. */
    @Override
    public int getPageSum() {
        return pageSum;
    }
}
