package com.tortemex.news2.channel.entity;

import java.io.Serializable;

/**
 * The channel a hot item recommends: its id, name and link.
 */
public class RecommendChannel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private Extension link;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Extension getLink() {
        return link;
    }
}
