package com.tortemex.news2.bean;

import java.io.Serializable;

/** The server's answer to the interest-tags submit (InterestActivity): code 200 when the choice is stored. */
public class InterestTags implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
