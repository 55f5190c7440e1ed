/*
 * Wraps a SubscriptionList with an int code; the code is 0 and the data null when unset.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class ColumBaseBean implements Serializable {
    private int code;
    private SubscriptionList data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public SubscriptionList getData() {
        return data;
    }

    public void setData(SubscriptionList data) {
        this.data = data;
    }

}
