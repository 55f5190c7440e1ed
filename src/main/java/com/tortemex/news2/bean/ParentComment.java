/*
 * Mutable holder of a quoted comment's fields: author name, origin, text, guid and ext2. All are
 * strings with plain getters and setters that store any value, null included.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * A comment a reply quotes (one floor of its thread): who wrote it, where from, what, and its id.
 */
public class ParentComment implements Serializable {

    private String uname;
    private String ip_from;
    /**
     * comment_contents is returned exactly as stored; nothing here trims or limits its length.
     */
    private String comment_contents;
    private String guid;
    /**
     * ext2 is passed through as an opaque string; nothing here reads or checks it.
     */
    private String ext2;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getIp_from() {
        return ip_from;
    }

    public void setIp_from(String ip_from) {
        this.ip_from = ip_from;
    }

    public String getComment_contents() {
        return comment_contents;
    }

    public void setComment_contents(String comment_contents) {
        this.comment_contents = comment_contents;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

}
