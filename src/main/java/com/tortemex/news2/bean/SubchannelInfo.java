/*
 * Wraps a single SubscriptionCategoryInfo with a getter and a setter; it adds no logic, and the
 * field starts null.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.bean.SubscriptionCategoryInfo;
import java.io.Serializable;

public class SubchannelInfo implements Serializable {
    private SubscriptionCategoryInfo categoryInfo;

    public SubscriptionCategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    public void setCategoryInfo(SubscriptionCategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

}
