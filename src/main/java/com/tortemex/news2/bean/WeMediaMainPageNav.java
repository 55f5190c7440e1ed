/*
 * Describes one nav entry of a we-media home page by name, tag and url strings, each with a getter
 * and setter and null until set.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class WeMediaMainPageNav implements Serializable {
    private String name;
    private String tag;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
