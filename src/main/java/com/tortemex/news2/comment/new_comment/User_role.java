/*
 * A commenter's role, wrapping one Ifengnews medal object that is null until set.
 */
package com.tortemex.news2.comment.new_comment;

import java.io.Serializable;

public class User_role implements Serializable {

    private Ifengnews ifengnews;

    public Ifengnews getIfengnews() {
        return ifengnews;
    }

    public void setIfengnews(Ifengnews ifengnews) {
        this.ifengnews = ifengnews;
    }

}
