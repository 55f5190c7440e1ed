package com.tortemex.news2.bean;

import java.util.ArrayList;

public class Comment {

    /** 0 when the other comment has the same author and text (a comment sent here that the server now lists). */
    public int compareTo(com.tortemex.news2.bean.Comment arg0) {
        return java.util.Objects.equals(uname, arg0.uname) && java.util.Objects.equals(comment_contents, arg0.comment_contents) ? 0 : 1;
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

    private boolean uped;

    public boolean isUped() {
        return uped;
    }

    private boolean clicked;

    public void setClicked(boolean arg0) {
        this.clicked = arg0;
    }

    public void setComment_contents(String arg0) {
        this.comment_contents = arg0;
    }

    private long currentTime;

    public void setCurrentTime(long arg0) {
        this.currentTime = arg0;
    }

    private String docId;

    public void setDocId(String arg0) {
        this.docId = arg0;
    }

    private String ext2;

    public void setExt2(String arg0) {
        this.ext2 = arg0;
    }

    private String guid;

    public void setGuid(String arg0) {
        this.guid = arg0;
    }

    public void setIp_from(String arg0) {
        this.ip_from = arg0;
    }

    public void setReplyNickName(String arg0) {
        this.replyNickName = arg0;
    }

    private boolean sendComment;

    public void setSendComment(boolean arg0) {
        this.sendComment = arg0;
    }

    private String userFace;

    public void setUserFace(String arg0) {
        this.userFace = arg0;
    }

    private String comment_date;

    public void setComment_date(String comment_date) {
        this.comment_date = comment_date;
    }
}
