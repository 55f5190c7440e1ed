package com.tortemex.news2.usercenter.bean;

import java.io.Serializable;

/**
 * The answer to a red-packet token: code 200 when the token opens a red packet, and the message
 * to show the user.
 */
public class PacketContent implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
