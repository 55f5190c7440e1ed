package com.tortemex.news2.bean.statistics;

import java.io.Serializable;

/**
 * One reason a reader can give for disliking an ad, as the server lists them.
 */
public class AdDislikeReasonBean implements Serializable {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
