package com.tortemex.news2.sport_live_new.entity;

import java.io.Serializable;

/**
 * The current state of a sports live vote, with its options' counts.
 */
public class SportLiveVoteInfo implements Serializable {

    private VoteBean data;

    public VoteBean getData() {
        return data;
    }
}
