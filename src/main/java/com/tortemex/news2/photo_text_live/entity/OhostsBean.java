package com.tortemex.news2.photo_text_live.entity;

import java.io.Serializable;

/**
 * One host (reporter) of a photo-text live room, from the room's extra "o_hosts" list: the user id
 * and the name shown after "记者:".
 */
public class OhostsBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
