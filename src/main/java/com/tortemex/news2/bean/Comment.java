package com.tortemex.news2.bean;

import java.util.List;

public class Comment {

    // ---- generated members
    public Object compareTo(com.tortemex.news2.bean.Comment arg0) {
        return null;
    }

    private String comment_contents;

    public String getComment_contents() {
        return comment_contents;
    }

    public static String getComment_id() {
        return null;
    }

    public void getExt2() {
        
    }

    private Object ip_from;

    public Object getIp_from() {
        return ip_from;
    }

    private List<?> parent;

    public List<?> getParent() {
        return parent;
    }

    private Object replyNickName;

    public Object getReplyNickName() {
        return replyNickName;
    }

    private String uname;

    public String getUname() {
        return uname;
    }

    private Object uped;

    public Object isUped() {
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

    public static void setDocId(String arg0) {
        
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

    public void setReplyNickName(Object arg0) {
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
}
