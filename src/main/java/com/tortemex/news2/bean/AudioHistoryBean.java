package com.tortemex.news2.bean;

/**
 * One page of the user's audio play history from the server: the same page shape as the other audio
 * lists (the items as channel items and the number of pages).
 */
public class AudioHistoryBean extends AudioHotRankBean {
    private static final long serialVersionUID = 1L;
}
