/*
 * Holds paging counters and the page's FlutterItemBean list as plain ints and a list with
 * accessors. Nothing here checks that page lies within pageSum or that the list size matches
 * pageSize.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** One page of the user's collected items as the collect-page endpoint returns it. */
public class CollectionUnit implements Serializable {
    private int count;
    private int page;
    private int pageSize;
    private int pageSum;
    /**
     * Null when the answer carries no list; getList returns it as stored.
     */
    private ArrayList<FlutterItemBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSum() {
        return pageSum;
    }

    public void setPageSum(int pageSum) {
        this.pageSum = pageSum;
    }

    public ArrayList<FlutterItemBean> getList() {
        return list;
    }

    public void setList(ArrayList<FlutterItemBean> list) {
        this.list = list;
    }
}
