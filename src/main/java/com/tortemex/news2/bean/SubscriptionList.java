/*
 * One page of subscription categories, holding the total page count and that page's
 * SubscriptionCategoryInfo entries.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.bean.SubscriptionCategoryInfo;
import java.io.Serializable;
import java.util.ArrayList;

public class SubscriptionList implements Serializable {
    private int total_page;
    /**
     * Null until setList runs, because no empty list is created by default.
     */
    private ArrayList<SubscriptionCategoryInfo> list;

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public ArrayList<SubscriptionCategoryInfo> getList() {
        return list;
    }

    public void setList(ArrayList<SubscriptionCategoryInfo> list) {
        this.list = list;
    }

}
