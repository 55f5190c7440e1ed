package com.tortemex.news2.comment.new_comment;

public class MoreCommentItemBean {

    private String commentId;

    public String getCommentId() {
        return commentId;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentId(String arg0) {
        this.commentId = arg0;
    }

    private int commentNum;

    public void setCommentNum(int arg0) {
        this.commentNum = arg0;
    }
}
