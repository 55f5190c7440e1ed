/*
 * Pairs a comment id with an int count through plain accessors; commentNum stays 0 and commentId
 * stays null until set.
 */
package com.tortemex.news2.comment.new_comment;

public class MoreCommentItemBean {

    private String commentId;

    public String getCommentId() {
        return commentId;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    private int commentNum;

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
