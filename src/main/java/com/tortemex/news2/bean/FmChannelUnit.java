/*
 * Holds an id and a raw, untyped List of card details; nothing fixes the element type, so each
 * reader must cast what it takes out.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class FmChannelUnit implements Serializable {

    private List cardDetails;
    private String id;

    public List getCardDetails() {
        return cardDetails;
    }

    public void setCardDetails(List cardDetails) {
        this.cardDetails = cardDetails;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
