/*
 * Holds one page of wonderful moments; WonderfulMomentListUnits takes totalPage and item from the
 * first bean for paging.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WonderfulMomentListBean implements Serializable {

    private int totalPage;
    /**
     * Starts empty, so getItem is non-null unless setItem(null) is called.
     */
    private ArrayList<WonderfulMomentItemBean> item = new ArrayList<>();

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public ArrayList<WonderfulMomentItemBean> getItem() {
        return item;
    }

    public void setItem(ArrayList<WonderfulMomentItemBean> item) {
        this.item = item;
    }
}
