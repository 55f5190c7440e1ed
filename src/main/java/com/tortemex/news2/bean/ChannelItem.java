/*
 * A plain Serializable holder of three strings with a fixed serialVersionUID, so stored items keep
 * deserializing after compatible field changes. All three may be null.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * A subscribed video column: its id, name and cover.
 */
public class ChannelItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String image;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
