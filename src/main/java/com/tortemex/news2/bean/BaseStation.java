/*
 * Holds four public fields, mcc, mnc, lac and cid, with no behaviour.
 */
package com.tortemex.news2.bean;

public class BaseStation {

    public String mcc;
    public String mnc;
    public int lac;
    public int cid;
}
