/*
 * Holds the seven strings of a pay request as fields with getters and no setters, so nothing here
 * changes them after the object is filled.
 */
package com.tortemex.news2.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A WeChat payment order that a page hands over, in the fields of WeChat's pay request.
 */
public class H5WxPaymentBean implements Serializable {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * The key is "package", a Java keyword that cannot name a field, so Gson maps that key to
     * packageName instead.
     */
    @SerializedName("package")
    private String packageName;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSign() {
        return sign;
    }
}
