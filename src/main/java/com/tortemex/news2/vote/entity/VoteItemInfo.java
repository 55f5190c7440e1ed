/*
 * Serializable pair of string ids, the item's own id and the vote's id, with only getters and
 * setters.
 */
package com.tortemex.news2.vote.entity;

import java.io.Serializable;

public class VoteItemInfo implements Serializable {

    private String id;
    private String voteid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVoteid() {
        return voteid;
    }

    public void setVoteid(String voteid) {
        this.voteid = voteid;
    }

}
