/*
 * Serves the new live-feed items as a PageEntity: the ArrayList of SportLiveNewForLiveItem is
 * itself the page data, and getPageSum always reports Integer.MAX_VALUE pages.
 */
package com.tortemex.news2.sport_live_new.entity;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  新赛事直播的liveItems
 */
public class SportLiveNewForLiveItems extends ArrayList<SportLiveNewForLiveItem> implements PageEntity, Serializable {

    private static final long serialVersionUID = 3756237789918236379L;

    @Override
    public int getPageSum() {
        return Integer.MAX_VALUE;
    }

    @Override
    public List<?> getData() {
        return this;
    }

}
