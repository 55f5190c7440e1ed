package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * One article to listen to, as the audio detail request answers it: its id, title and text, the
 * declared length progress is reported in, whether it may still be played, and the position
 * (character offsets) reading has reached.
 */
public class ReportBody implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;
    private String msg;
    private String bodyID;
    private String title;
    private String text;
    private String length;
    private boolean playingAllowed;
    /** The character reading has reached in the whole text. */
    private transient int offset;
    /** The character the current run of sections started from. */
    private transient int sectionOffset;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getBodyID() {
        return bodyID;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getLength() {
        return length;
    }

    public boolean isPlayingAllowed() {
        return playingAllowed;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getSectionOffset() {
        return sectionOffset;
    }

    public void setSectionOffset(int sectionOffset) {
        this.sectionOffset = sectionOffset;
    }
}
