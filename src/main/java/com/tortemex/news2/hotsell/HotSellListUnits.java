package com.tortemex.news2.hotsell;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.ArrayList;

/**
 * The focus (slide) items at the top of the hot-sell channel.
 */
public class HotSellListUnits extends ArrayList<ChannelItemBean> {
}
