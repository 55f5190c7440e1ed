/*
 * Each property is stored and returned exactly as given, with no defaults or checks, so any string
 * never set reads as null.
 */
package com.tortemex.news2.channel.entity;

import java.io.Serializable;

/**
 * A partner video offered on a video page: name, three text lines, thumbnail, rights and link.
 */
public class PPTVVideoFullUnit implements Serializable {

    /**
     * Fixed at 1 so serialized copies stay readable after compatible changes; changing it makes
     * earlier serialized forms fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String tag;
    private String name;
    private String firstLine;
    private String secondLine;
    private String thirdLine;
    /**
     * Stored apart from the three card lines; nothing here copies one into another.
     */
    private String fullScreenText;
    private String videoThumbnail;
    /**
     * A string, not a boolean, passed through without parsing, so callers decide which values
     * count.
     */
    private String free;
    /**
     * Must hold a serializable Extension, or serializing this unit throws
     * NotSerializableException.
     */
    private Extension link;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstLine() {
        return firstLine;
    }

    public void setFirstLine(String firstLine) {
        this.firstLine = firstLine;
    }

    public String getSecondLine() {
        return secondLine;
    }

    public void setSecondLine(String secondLine) {
        this.secondLine = secondLine;
    }

    public String getThirdLine() {
        return thirdLine;
    }

    public void setThirdLine(String thirdLine) {
        this.thirdLine = thirdLine;
    }

    public String getFullScreenText() {
        return fullScreenText;
    }

    public void setFullScreenText(String fullScreenText) {
        this.fullScreenText = fullScreenText;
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

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }
}
