package com.tortemex.news2.photo_text_live.entity;

import java.io.Serializable;

/**
 * The current state of a photo-text live vote, with its options' counts.
 */
public class PhotoTextVoteInfo implements Serializable {

    private PhotoLiveVoteBean vote;

    public PhotoLiveVoteBean getVote() {
        return vote;
    }
}
