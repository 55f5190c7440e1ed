package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * A topic page as the topic detail endpoint returns it.
 */
public class TopicDetailUnits implements Serializable {

    private TopicMeta meta;
    private TopicBody body;

    public TopicMeta getMeta() {
        return meta;
    }

    public TopicBody getBody() {
        return body;
    }

}
