/*
 * Wraps a single integer result code, which reads 0 until setCode is called.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class AddOrCancelSubscription implements Serializable {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
