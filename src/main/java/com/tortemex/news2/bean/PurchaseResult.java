/*
 * Models a purchase response. Its getters read the nested data object and fall back to 0, "" or
 * null when that object is absent.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

public class PurchaseResult implements Serializable {
    private int code;
    private PurchaseData data;
    private String msg;

    public class PurchaseData implements Serializable{
        /**
         * PurchaseData has no setters or getters of its own; the outer methods read its fields
         * directly.
         */
        private int totalPrice;
        private List<String> audioList;
        private int audioListCount;
        private String programName;
        private int balance;
        private int need;
    }

    public int getCode(){
        return code;
    }
    /**
     * Returns 0 when data is missing, which callers cannot tell apart from a real zero total.
     */
    public int getTotalPriceFen(){
        return data != null ? data.totalPrice : 0;
    }
    /**
     * Returns null, not an empty list, when data or audioList is missing, so callers must
     * null-check.
     */
    public List<String> getPurchasableFMIds(){
        return data != null && data.audioList != null ? data.audioList : null;
    }
    public int getPurchasableFMCount(){
        return data != null ? data.audioListCount : 0;
    }
    public String getProgramName() {
        return data != null ? data.programName : "";
    }
    public int getBalance() {
        return data != null ? data.balance : 0;
    }
    public int getNeed() {
        return data != null ? data.need : 0;
    }
}
