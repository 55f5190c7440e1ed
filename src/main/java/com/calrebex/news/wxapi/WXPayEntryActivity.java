/*
 * Receives WeChat pay results and rebroadcasts them inside the app. onCreate and onNewIntent pass
 * the intent to the IWXAPI, which calls onReq or onResp here. Only a type 5 response is acted on:
 * it is mapped to a result string and sent as a broadcast limited to this package, and then the
 * activity closes. Requests are only logged, and the remaining overrides wrap lifecycle calls with
 * instrumentation hooks.
 */
package com.calrebex.news.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.AppLogger;

@NBSInstrumented
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    public static boolean payFinished = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The IWXAPI is built before handleIntent, which is given this activity so that results
        // arrive in onResp.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent delivered to this running
        // instance.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests are logged and nothing else; the activity is not finished here.
        AppLogger.info("WXPayEntryActivity", "on wxPay req");
    }

    @Override
    public void onResp(BaseResp resp) {
        AppLogger.info("WXPayEntryActivity", "on wxPay resp");
        // 5: pay response
        if (resp.getType() == 5) {
            // Responses of any other type skip this block entirely, so no broadcast is sent and
            // finish is not called.
            int errCode = resp.errCode;
            AppLogger.debug("WXPayEntryActivity", "onPayFinish, errCode = " + errCode);
            String payResult = "error";
            // 0 and -2 are the SDK's ok and user-cancel codes from BaseResp.ErrCode. Every other
            // code maps to "error"; for example, errCode -1 gives "error".
            switch (errCode) {
                case 0:
                    payResult = "success";
                    break;
                case -2:
                    payResult = "cancel";
                    break;
                default:
                    payResult = "error";
            }

            Intent intent = new Intent("com.tortemex.news2.ACTION_IFENG_RECHARGE");
            // setPackage limits delivery to receivers inside this app's own package.
            intent.setPackage(getApplicationContext().getPackageName());
            // pay_type carries the string form of StatisticUtil.PayType.WeiXin, and pay_result is
            // one of success, cancel or error.
            intent.putExtra("pay_type", StatisticUtil.PayType.WeiXin.toString());
            intent.putExtra("pay_result", payResult);
            sendBroadcast(intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin hooks run before super and end hooks after it, so each timed span covers the
        // framework work.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Stop is reported before super.onStop and has no end hook.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
