package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * A link written into a comment: its address and type, and the character range [start, end) of
 * its title in the comment text.
 */
public class HyperlinkPositionInfo implements Serializable {

    private String linkUrl;
    private String type;
    private int start;
    private int end;

    public HyperlinkPositionInfo(String linkUrl, String type, int start, int end) {
        this.linkUrl = linkUrl;
        this.type = type;
        this.start = start;
        this.end = end;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getType() {
        return type;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
