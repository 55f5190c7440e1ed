/*
 * Client-bidding error codes, each with a message prefix ending in a colon and space, so detail
 * can follow.
 */
package com.ss.union.game.sdk.ad.client_bidding.constant;

public enum CBAdErrorCode {
    LOAD_ERROR(-3001, "client bidding load error: "),
    SHOW_ERROR(-3002, "client bidding show error: ");

    public final int code;
    public final String msg;

    CBAdErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
