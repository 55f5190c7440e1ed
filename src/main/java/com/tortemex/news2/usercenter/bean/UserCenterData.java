/*
 * One comment record of the user centre: its article's id, name and url, further string fields,
 * two flags, a link, and two lists of this same type, so records nest into a tree. Every member is
 * a plain get/set pair with no checks and no copies, and null passes through unchanged.
 */
package com.tortemex.news2.usercenter.bean;

import com.tortemex.news2.channel.entity.Extension;
import java.io.Serializable;
import java.util.ArrayList;

public class UserCenterData implements Serializable {
    /**
     * The string fields keep whatever text they are given and none is parsed, so comment_date
     * stays a string in whatever form it arrives.
     */
    private String comment_id;
    private String comment_contents;
    private String comment_date;
    private String docId;
    private String doc_name;
    private String doc_url;
    private String ext2;
    private String ext3;
    private String guid;
    private String id;
    private String ip_from;
    private String linkUrl;
    private String nikename;
    private String type;
    /**
     * Both flags default to false when never set.
     */
    private boolean supported;
    private boolean replyOther;
    private Extension link;
    /**
     * floor and replys hold records of this same type, each of which may carry its own lists; both
     * are null, not empty, until set.
     */
    private ArrayList<UserCenterData> floor;
    private ArrayList<UserCenterData> replys;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getComment_contents() {
        return comment_contents;
    }

    public void setComment_contents(String comment_contents) {
        this.comment_contents = comment_contents;
    }

    public String getComment_date() {
        return comment_date;
    }

    public void setComment_date(String comment_date) {
        this.comment_date = comment_date;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }

    public String getDoc_url() {
        return doc_url;
    }

    public void setDoc_url(String doc_url) {
        this.doc_url = doc_url;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIp_from() {
        return ip_from;
    }

    public void setIp_from(String ip_from) {
        this.ip_from = ip_from;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public boolean isReplyOther() {
        return replyOther;
    }

    public void setReplyOther(boolean replyOther) {
        this.replyOther = replyOther;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this record.
     */
    public ArrayList<UserCenterData> getFloor() {
        return floor;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list show through getFloor.
     */
    public void setFloor(ArrayList<UserCenterData> floor) {
        this.floor = floor;
    }

    /**
     * Shares its list the same way getFloor does: the live list, or null when never set.
     */
    public ArrayList<UserCenterData> getReplys() {
        return replys;
    }

    /**
     * Stores the reference it is given, null included.
     */
    public void setReplys(ArrayList<UserCenterData> replys) {
        this.replys = replys;
    }

}
