package com.tortemex.news2.bean.new_topic;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;

/** Ads of a topic page: the banner shown under its first comment page. */
public class NewTopicAdDataBean implements Serializable {

    private ChannelItemBean bottomBannerAd;

    public ChannelItemBean getBottomBannerAd() {
        return bottomBannerAd;
    }
}
