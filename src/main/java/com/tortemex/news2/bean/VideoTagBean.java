package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * A tab of the video channel list: its id, name, channel type (video or other) and the api of an other-type channel.
 */
public class VideoTagBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String chType;
    private String api;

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

    public String getChType() {
        return chType;
    }

    public void setChType(String chType) {
        this.chType = chType;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }
}
