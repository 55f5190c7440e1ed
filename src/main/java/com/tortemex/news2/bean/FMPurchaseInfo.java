package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * What the user may still buy of an FM programme and the balance to buy it with (in fen).
 */
public class FMPurchaseInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int buyAllLeftCount;
    public int userBalance;
}
