// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi), which no registry serves. Only the members the app calls.
package com.alipay.share.sdk.openapi;

public interface IAPAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
