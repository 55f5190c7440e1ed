/*
 * Provides the page data for subscribed-channel categories. The list comes straight from the
 * response, but the page count is derived from the subscription flags in
 * AppConfig.subscriptionItems, not from this list.
 */
package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;

public class MySubchannelInfo implements PageEntity, Serializable {
    private static final long serialVersionUID = -7997454290095848379L;
    private String status;
    private ArrayList<SubscriptionCategoryInfo> list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<SubscriptionCategoryInfo> getList() {
        return list;
    }

    public void setList(ArrayList<SubscriptionCategoryInfo> list) {
        this.list = list;
    }

    @Override
    public int getPageSum() {
        // Counts the subscribed items, then rounds up to pages of 10. For example, 23 gives 3, 20
        // gives 2, and 0 gives 0.
        int countSubscription = 0;
        for (SubscriptionItem subscription : AppConfig.subscriptionItems) {
            if (subscription.isSubscribe()) {
                countSubscription++;
            }
        }
        return countSubscription % 10 == 0 ? (countSubscription / 10) : (countSubscription / 10 + 1);
    }

    @Override
    public List<?> getData() {
        return list;
    }
}
