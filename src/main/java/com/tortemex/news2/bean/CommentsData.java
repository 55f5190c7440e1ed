package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * Answer of the old comment endpoint: how many comments and how many people took part, and the comments.
 */
public class CommentsData implements Serializable {

    private int count;
    private int join_count;
    private AllComments comments;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getJoin_count() {
        return join_count;
    }

    public void setJoin_count(int join_count) {
        this.join_count = join_count;
    }

    public AllComments getComments() {
        return comments;
    }

    public void setComments(AllComments comments) {
        this.comments = comments;
    }

}
