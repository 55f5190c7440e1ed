/*
 * Wraps chat items for paging: the ArrayList itself is returned as the page data, and getPageSum
 * always reports Integer.MAX_VALUE as the page count.
 */
package com.tortemex.news2.sport_live_new.entity;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SportLiveNewForChatItems extends ArrayList<SportLiveNewForChatItem> implements PageEntity, Serializable {

    private static final long serialVersionUID = -8287691973122921628L;

    @Override
    public int getPageSum() {
        return Integer.MAX_VALUE;
    }

    @Override
    public List<?> getData() {
        return this;
    }
}
