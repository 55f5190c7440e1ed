/*
 * Holds the head of a photo-text live as plain text fields plus one nested PhotoTextVideoExtra,
 * set and read through paired getters and setters. No field has a default, so each stays null
 * until its setter runs. Nothing here parses the dates, the server time or the online count; they
 * stay as the text they were given.
 */
package com.tortemex.news2.photo_text_live.entity;

import java.io.Serializable;

/**
 * The head of a photo-text live: its name and description, host, start, end and server times, online count and the video and guest extra.
 */
public class PhotoTextNewTitleContent implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private String description;
    private String host_name;
    /**
     * Start and end dates, like the server time, are kept as text, so any comparison or countdown
     * needs the caller to parse them first.
     */
    private String start_date;
    private String end_date;
    private String server_time;
    /**
     * The online count is text, not a number; a caller must parse it before any arithmetic, and
     * must handle null or non-numeric values.
     */
    private String online_num;
    /**
     * The only nested object of the head; it stays null until setExtra is called, so readers of
     * the video or guest data must check for null.
     */
    private PhotoTextVideoExtra extra;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHost_name() {
        return host_name;
    }

    public void setHost_name(String host_name) {
        this.host_name = host_name;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public String getOnline_num() {
        return online_num;
    }

    public void setOnline_num(String online_num) {
        this.online_num = online_num;
    }

    public PhotoTextVideoExtra getExtra() {
        return extra;
    }

    public void setExtra(PhotoTextVideoExtra extra) {
        this.extra = extra;
    }
}
