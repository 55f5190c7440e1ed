/*
 * Holds four text values of an album entry through plain getters and setters; nothing is checked
 * or derived.
 */
package com.tortemex.news2.bean.zhizhi;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape, and any field
 * change makes older serialized copies unreadable.
 */
public class AlbumDetailInfo implements Serializable {
    private String programId;
    private String title;
    private String host;
    private String hostPoster;

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHostPoster() {
        return hostPoster;
    }

    public void setHostPoster(String hostPoster) {
        this.hostPoster = hostPoster;
    }

}
