package com.tortemex.news2.bean;

import java.io.Serializable;

/** The user's customised channel that SubscriptionBean keeps over a channel-list update. */
public class DynamicChannel implements Serializable {

    private Channel channel;

    public Channel getChannel() {
        return channel;
    }
}
