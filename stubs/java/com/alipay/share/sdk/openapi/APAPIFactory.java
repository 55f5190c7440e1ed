// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi), which no registry serves. Only the members the app calls.
package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class APAPIFactory {
    /**
     * The Alipay client answers a share with an intent carrying the extras "_alipay_resp_errcode"
     * (int), "_alipay_resp_errstr" and "_alipay_resp_transaction"; a request carries only the
     * transaction. handleIntent turns it into onResp or onReq; an intent with neither is not ours.
     */
    public static IAPApi createZFBApi(Context context, final String appId, boolean checkSignature) {
        return new IAPApi() {
            @Override
            public boolean handleIntent(Intent intent, IAPAPIEventHandler handler) {
                if (intent == null || handler == null) {
                    return false;
                }
                if (intent.hasExtra("_alipay_resp_errcode")) {
                    BaseResp resp = new BaseResp();
                    resp.errCode = intent.getIntExtra("_alipay_resp_errcode", -3);
                    resp.errStr = intent.getStringExtra("_alipay_resp_errstr");
                    resp.transaction = intent.getStringExtra("_alipay_resp_transaction");
                    handler.onResp(resp);
                    return true;
                }
                if (intent.hasExtra("_alipay_req_transaction")) {
                    BaseReq req = new BaseReq();
                    req.transaction = intent.getStringExtra("_alipay_req_transaction");
                    handler.onReq(req);
                    return true;
                }
                return false;
            }
        };
    }
}
