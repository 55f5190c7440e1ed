/*
 * Serializable wrapper whose only field is one vote entry Data.
 */
package com.tortemex.news2.vote.entity;

import java.io.Serializable;

public class VoteData implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

}
