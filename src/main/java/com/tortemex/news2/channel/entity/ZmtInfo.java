package com.tortemex.news2.channel.entity;

import java.io.Serializable;

/**
 * The we-media account an item comes from: guid, name and logo.
 */
public class ZmtInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String guid;
    private String name;
    private String logo;

    public String getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
