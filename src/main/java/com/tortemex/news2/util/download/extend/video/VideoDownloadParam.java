/*
 * Serializable bean that carries one video download's metadata and its listener between callers.
 * Most string getters turn a null field into the empty string, so an unset value reads as ""
 * rather than null. getFileSizeKB and getDownloadTaskListener are the exceptions and return the
 * raw field. There is no ordering or shared state: each instance is filled through its setters and
 * then read back.
 */
package com.tortemex.news2.util.download.extend.video;

import java.io.Serializable;

import unnamed.DownloadListener3;

public class VideoDownloadParam implements Serializable {
    /**
     * A fixed serial version id lets instances stored earlier still deserialize after compatible
     * field changes, instead of failing on a computed-id mismatch.
     */
    private static final long serialVersionUID = -6591373827813938228L;
    private String id;
    private String staticId;
    private String tile;
    private String img;
    private String wemediaName;
    private String link;
    private String downloadUrl;
    private DownloadListener3 downloadTaskListener;
    private String duration;
    private String fileSizeKB;

    /**
     * Returns "" when the id was never set or was set to null.
     */
    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStaticId() {
        return staticId == null ? "" : staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public String getTile() {
        return tile == null ? "" : tile;
    }

    public void setTile(String tile) {
        this.tile = tile;
    }

    public String getDownloadUrl() {
        return downloadUrl == null ? "" : downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getImg() {
        return img == null ? "" : img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getWemediaName() {
        return wemediaName == null ? "" : wemediaName;
    }

    public void setWemediaName(String wemediaName) {
        this.wemediaName = wemediaName;
    }

    public String getLink() {
        return link == null ? "" : link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public DownloadListener3 getDownloadTaskListener() {
        return downloadTaskListener;
    }

    public void setDownloadTaskListener(DownloadListener3 downloadTaskListener) {
        this.downloadTaskListener = downloadTaskListener;
    }

    public String getDuration() {
        return duration == null ? "" : duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Unlike the other string getters, this one passes null through unchanged when no size was
     * set.
     */
    public String getFileSizeKB() {
        return fileSizeKB;
    }

    public void setFileSizeKB(String fileSizeKB) {
        this.fileSizeKB = fileSizeKB;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so unset values show as null here even though their getters
        // return "". duration and fileSizeKB are not included.
        return "VideoDownloadParam{" +
                "id='" + id + '\'' +
                ", staticId='" + staticId + '\'' +
                ", tile='" + tile + '\'' +
                ", img='" + img + '\'' +
                ", wemediaName='" + wemediaName + '\'' +
                ", link='" + link + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", downloadTaskListener=" + downloadTaskListener +
                '}';
    }
}
