// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi), which no registry serves. Only the members the app calls.
package com.alipay.share.sdk.openapi;

public class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
}
