package com.tortemex.news2.util.list_ads;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The ads of a channel list: each ad is kept with the row it goes to and put into the list's items
 * at that row once the list has grown that far.
 */
public class BaseChannelListAds<T> {

    /** The key of the list's carousel ad position, as ChannelUtil.getPosition takes it. */
    public static final String POSITION = "channel_list";

    private final Map<Integer, T> ads = new TreeMap<>();

    public void putAd(int index, T ad) {
        ads.put(index, ad);
    }

    /** Puts each ad not yet in the items at its row; true when one was put in. */
    public boolean insertAds(List<T> items) {
        boolean inserted = false;
        for (Map.Entry<Integer, T> ad : ads.entrySet()) {
            if (ad.getKey() >= 0 && ad.getKey() <= items.size() && !items.contains(ad.getValue())) {
                items.add(ad.getKey(), ad.getValue());
                inserted = true;
            }
        }
        return inserted;
    }
}
