/*
 * A block of comments from the server: the list, its total and join counts, the article url, and
 * flags saying comments are closed or locked. A CommentNewItemBean holds one as its children.
 */
package com.tortemex.news2.comment.new_comment;

public class CommentsBean {

    /**
     * Null until setComments runs.
     */
    private java.util.ArrayList<CommentNewItemBean> comments;

    public java.util.ArrayList<CommentNewItemBean> getComments() {
        return comments;
    }

    /**
     * A separate number from comments.size(); nothing here keeps them equal, so a block can list
     * fewer comments than count.
     */
    private int count;

    public int getCount() {
        return count;
    }

    private String docUrl;

    public String getDocUrl() {
        return docUrl;
    }

    private int join_count;

    public int getJoin_count() {
        return join_count;
    }

    private boolean closeComment;

    public boolean isCloseComment() {
        return closeComment;
    }

    private boolean lockComment;

    public boolean isLockComment() {
        return lockComment;
    }

    public void setComments(java.util.ArrayList<CommentNewItemBean> comments) {
        this.comments = comments;
    }

    public void setCount(int count) {
        this.count = count;
    }

    // the server's fields: the JSON parser (fastjson) fills a bean through its setters
    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public void setJoin_count(int join_count) {
        this.join_count = join_count;
    }

    public void setCloseComment(boolean closeComment) {
        this.closeComment = closeComment;
    }

    public void setLockComment(boolean lockComment) {
        this.lockComment = lockComment;
    }
}
