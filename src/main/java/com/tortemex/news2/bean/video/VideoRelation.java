/*
 * Six strings with getters and no setters, so values arrive only by reflection or deserialization;
 * duration is kept as text and never parsed, and any unset field reads null.
 */
package com.tortemex.news2.bean.video;

import java.io.Serializable;

/**
 * A related video shown under a video in an article.
 */
public class VideoRelation implements Serializable {

    private String guid;
    private String staticId;
    private String title;
    private String thumbnail;
    private String mp4Url;
    private String duration;

    public String getGuid() {
        return guid;
    }

    public String getStaticId() {
        return staticId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public String getDuration() {
        return duration;
    }

}
