package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * An ad card in a news card list; adid identifies it for registering and reporting.
 */
public class CardAdBean implements Serializable {

    private String adid;

    public String getAdid() {
        return adid;
    }

}
