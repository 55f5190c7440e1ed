package com.tortemex.news2.sport_live_new.entity;

/** An item of a live list that refreshes in place: its number identifies it across refreshes. */
public interface UpdatableEntity {

    String getNumber();
}
