/*
 * Six string fields with accessors and nothing derived or checked, so any of them may be null. It
 * is the element type of the defaultChannel and more lists in ChannelUploadOnlineEntity, while
 * that entity's recomChannel and phoenixTvChannel lists use Channel instead.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class ChannelUpload implements Serializable {
    private String id;
    private String name;
    private String from;
    private String type;
    private String choicetype;
    private String choicename;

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

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChoicetype() {
        return choicetype;
    }

    public void setChoicetype(String choicetype) {
        this.choicetype = choicetype;
    }

    public String getChoicename() {
        return choicename;
    }

    public void setChoicename(String choicename) {
        this.choicename = choicename;
    }

}
