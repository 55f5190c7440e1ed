/*
 * Exposes a subscription page through PageEntity: getData returns the category list, and
 * getPageSum reads the total page count from the nested RecSubchannelInfoDate. Both parts have
 * setters and either may be null.
 */
package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;
import java.io.Serializable;
import java.util.ArrayList;

/** A page of recommended subscriptions, with the paging of the recommendation list. */
public class MySubscriptionBean implements PageEntity, Serializable {
    private ArrayList<SubscriptionCategoryInfo> data;
    private RecSubchannelInfoDate recSubchannelInfoDate;

    @Override
    public int getPageSum() {
        // Without the nested object the sum is 0; with it the stored totalPage is returned
        // unchanged, for example 3, including any 0 or negative value.
        return recSubchannelInfoDate == null ? 0 : recSubchannelInfoDate.getTotalPage();
    }

    @Override
    public ArrayList<SubscriptionCategoryInfo> getData() {
        // Returns the stored list itself, or null if it was never set.
        return data;
    }

    public void setData(ArrayList<SubscriptionCategoryInfo> data) {
        this.data = data;
    }

    public RecSubchannelInfoDate getRecSubchannelInfoDate() {
        return recSubchannelInfoDate;
    }

    public void setRecSubchannelInfoDate(RecSubchannelInfoDate recSubchannelInfoDate) {
        this.recSubchannelInfoDate = recSubchannelInfoDate;
    }

    public static class RecSubchannelInfoDate implements Serializable {
        private int totalPage;

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }
    }
}
