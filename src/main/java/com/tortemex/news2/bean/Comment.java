/*
 * Holds one comment, either as listed by the server or as built locally after sending: its author,
 * text, reply target, parent chain and several display flags. compareTo matches a locally sent
 * comment with its server copy by author and text alone. Several fields have only a setter here
 * and some only a getter, so what this class exposes differs field by field.
 */
package com.tortemex.news2.bean;

import java.util.ArrayList;

public class Comment {

    /** 0 when the other comment has the same author and text (a comment sent here that the server now lists). */
    public int compareTo(com.tortemex.news2.bean.Comment other) {
        // Objects.equals treats two nulls as equal, so two comments that both lack author and text
        // still give 0. Ids, dates and parents are ignored, and any mismatch gives 1, never a
        // negative number. Because Comment does not implement Comparable, sorting does not use
        // this method.
        return java.util.Objects.equals(uname, other.uname) && java.util.Objects.equals(comment_contents, other.comment_contents) ? 0 : 1;
    }

    private String comment_contents;

    public String getComment_contents() {
        return comment_contents;
    }

    private String comment_id;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getExt2() {
        return ext2;
    }

    private String ip_from;

    public String getIp_from() {
        return ip_from;
    }

    /**
     * The parent chain of a reply; null when none was sent, and getParent returns this list
     * itself.
     */
    private ArrayList<ParentComment> parent;

    public ArrayList<ParentComment> getParent() {
        return parent;
    }

    public void setParent(ArrayList<ParentComment> parent) {
        this.parent = parent;
    }

    private String replyNickName;

    public String getReplyNickName() {
        return replyNickName;
    }

    private String uname;

    public String getUname() {
        return uname;
    }

    /**
     * False unless set by deserialization, since this class has no setter for it.
     */
    private boolean uped;

    public boolean isUped() {
        return uped;
    }

    private boolean clicked;

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setComment_contents(String comment_contents) {
        this.comment_contents = comment_contents;
    }

    /**
     * A long with no getter here; setCurrentTime stores whatever value it is given.
     */
    private long currentTime;

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    private String docId;

    public void setDocId(String docId) {
        this.docId = docId;
    }

    private String ext2;

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    private String guid;

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setIp_from(String ip_from) {
        this.ip_from = ip_from;
    }

    public void setReplyNickName(String replyNickName) {
        this.replyNickName = replyNickName;
    }

    private boolean sendComment;

    public void setSendComment(boolean sendComment) {
        this.sendComment = sendComment;
    }

    private String userFace;

    public void setUserFace(String userFace) {
        this.userFace = userFace;
    }

    private String comment_date;

    public void setComment_date(String comment_date) {
        this.comment_date = comment_date;
    }
}
