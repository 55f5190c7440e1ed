/*
 * Holds one video of a video column as plain fields, each with a getter and setter. Its files list
 * carries the playable addresses, each a VideoFile tagged with a use type, and VideoColumnList
 * holds a page of these items.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class VideoColumnItem implements Serializable {

    private long duration;
    /**
     * No initializer, so getFiles returns null until setFiles or deserialization fills it.
     */
    private ArrayList<VideoFile> files;
    private String guid;
    private String image;
    private String name;
    private String shareUrl;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public ArrayList<VideoFile> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<VideoFile> files) {
        this.files = files;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

}
