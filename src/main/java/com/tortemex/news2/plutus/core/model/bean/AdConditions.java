package com.tortemex.news2.plutus.core.model.bean;

/** Where an ad material may show: index -1 (or no conditions) matches any place. */
public class AdConditions {

    private int index = -1;

    public int getIndex() {
        return index;
    }
}
