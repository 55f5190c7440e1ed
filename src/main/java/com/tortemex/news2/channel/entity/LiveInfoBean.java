/*
 * A mutable serializable bean for one live stream entry: an icon, id and staticId, a link, an m3u8
 * address, program and title text, a thumbnail, and share info. Each field is stored as its setter
 * receives it and returned unchanged by its getter; nothing is derived or checked.
 */
package com.tortemex.news2.channel.entity;

import java.io.Serializable;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.usercenter.bean.IconBean;

public class LiveInfoBean implements Serializable {

    /**
     * Serializing this object also writes icon, link and shareInfo, so each must be serializable
     * or writeObject throws NotSerializableException.
     */
    private IconBean icon;
    private String id;
    private Extension link;
    /**
     * Kept as a plain string with no format check, so an empty or malformed address reaches
     * callers unchanged.
     */
    private String m3u8;
    private String program;
    private NewShareInfoBean shareInfo;
    private String staticId;
    private String thumbnail;
    private String title;

    public IconBean getIcon() {
        return icon;
    }

    public void setIcon(IconBean icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public NewShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(NewShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
