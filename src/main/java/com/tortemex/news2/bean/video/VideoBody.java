/*
 * Only getters exist, so the values are filled in by reflection or deserialization and each getter
 * returns the stored field directly.
 */
package com.tortemex.news2.bean.video;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A video inside an article body: its ids, title, cover, length, sources, related videos and download link.
 */
public class VideoBody implements Serializable {

    private String guid;
    private String staticId;
    private String columnId;
    private String title;
    private String thumbnail;
    /**
     * duration is kept as text; nothing here parses it, so callers must handle null or a
     * non-numeric value.
     */
    private String duration;
    private VideoElement video;
    private ArrayList<VideoRelation> relation;
    private String android_downloadurl;

    public String getGuid() {
        return guid;
    }

    public String getStaticId() {
        return staticId;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDuration() {
        return duration;
    }

    public VideoElement getVideo() {
        return video;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this body, and it is
     * null when no relations were filled in.
     */
    public ArrayList<VideoRelation> getRelation() {
        return relation;
    }

    public String getAndroid_downloadurl() {
        return android_downloadurl;
    }

}
