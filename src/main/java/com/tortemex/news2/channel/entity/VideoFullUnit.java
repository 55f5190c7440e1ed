/*
 * Every property is stored and returned exactly as given, with no defaults, derivation or checks,
 * so any string never set reads as null.
 */
package com.tortemex.news2.channel.entity;

import java.io.Serializable;

/**
 * The full-length video an item points to: its card text, thumbnail, rights and link.
 */
public class VideoFullUnit implements Serializable {

    /**
     * Fixed at 1 so serialized copies stay readable after compatible changes; changing it makes
     * older serialized forms fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String desp;
    private String tag;
    private String videoThumbnail;
    /**
     * A string rather than a boolean, passed through unparsed, so callers decide which values mean
     * free.
     */
    private String free;
    /**
     * The full-screen logo, text and rights text are three independent fields; setting one leaves
     * the others untouched.
     */
    private String fullScreenLogo;
    private String fullScreenText;
    private String fullScreenRightsText;
    /**
     * Held separately from fullScreenRightsText; nothing here derives one from the other.
     */
    private String rightsIcon;
    /**
     * A plain string identifier with no format or uniqueness check.
     */
    private String staticId;
    /**
     * Serializing this unit also writes link, so the Extension held there must be serializable or
     * writeObject throws NotSerializableException.
     */
    private Extension link;

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getFullScreenLogo() {
        return fullScreenLogo;
    }

    public void setFullScreenLogo(String fullScreenLogo) {
        this.fullScreenLogo = fullScreenLogo;
    }

    public String getFullScreenText() {
        return fullScreenText;
    }

    public void setFullScreenText(String fullScreenText) {
        this.fullScreenText = fullScreenText;
    }

    public String getFullScreenRightsText() {
        return fullScreenRightsText;
    }

    public void setFullScreenRightsText(String fullScreenRightsText) {
        this.fullScreenRightsText = fullScreenRightsText;
    }

    public String getRightsIcon() {
        return rightsIcon;
    }

    public void setRightsIcon(String rightsIcon) {
        this.rightsIcon = rightsIcon;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }
}
