/*
 * A feedback reason held as a title and a value, with plain getters and setters, and Serializable
 * so Java serialization can write it.
 */
package com.tortemex.news2.channel.util.dislikedialog.bean;

import java.io.Serializable;

public class FeedBackReason implements Serializable {

    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
