/*
 * Describes one we-media channel entry with id, name, thumbnail, page id and a list of Extension
 * links, each through a plain getter and setter; WeMediaChannelUnits pages these entries.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class WeMediaChannelUnit implements Serializable {

    private String id;
    /**
     * No initializer, so getLinks returns null when nothing set it; check before iterating.
     */
    private List<Extension> links;
    private String name;
    private String thumb;
    private String pageId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Extension> getLinks() {
        return links;
    }

    public void setLinks(List<Extension> links) {
        this.links = links;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

}
