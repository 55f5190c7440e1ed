/*
 * Handles the requests and responses that the WeChat SDK routes to this app, then finishes at
 * once. The intent from onCreate or onNewIntent goes to the IWXAPI, which calls onReq or onResp on
 * this activity. A shown-message request, or a mini program response, carries a string that
 * openMiniProgramExtMsg opens as a link, with the main tab screen as the fallback. An ERR_OK
 * response can also queue a delayed share notice read from the ShareManager singleton, and the
 * remaining overrides add instrumentation around lifecycle calls.
 */
package com.tortemex.news2.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tortemex.news2.activity.IfengTabMainActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.AppLogger;
import unnamed.DeviceUtil;
import unnamed.ShareManager;

@NBSInstrumented
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = WXEntryActivity.class.getSimpleName();
    /**
     * Assigned in onCreate; onNewIntent uses it without a check, relying on onCreate having run
     * first.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The API object is created before handleIntent, which receives this activity as handler
        // so results come back through onReq or onResp.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onReq(BaseReq req) {
        AppLogger.debug(TAG, "resp.getType is " + req.getType());
        // 4: message shown from WeChat
        if (4 == req.getType()) {
            openMiniProgramExtMsg(((ShowMessageFromWX.Req) req).message.messageExt);
        }
        // Every request ends in finish, whatever its type, so nothing stays on screen.
        finish();
    }

    /**
     * 调用微信小程序的方法，返回该小程序存储的URL，跳转功能
     */
    private void openMiniProgramExtMsg(String miniProgramPath) {
        // Null or empty input does nothing, not even logging; other text is handed to Uri.parse as
        // it is.
        if (!TextUtils.isEmpty(miniProgramPath)) {
            Uri uri = Uri.parse(miniProgramPath);
            Intent extIntent = new Intent(Intent.ACTION_VIEW, uri);
            extIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            // With component and selector cleared, only action, category and data decide which app
            // opens the URI.
            extIntent.setComponent(null);
            extIntent.setSelector(null);
            // If the check finds no handler, the main tab activity is launched with a fixed custom
            // action instead, so the user still ends up in this app.
            if(DeviceUtil.isIntentResolvable(extIntent)) {
                startActivity(extIntent);
            } else {
                Intent aliveMsgIntent = new Intent(this, IfengTabMainActivity.class);
                aliveMsgIntent.setAction("action.com.ifeng.news2.alive_notification");
                startActivity(aliveMsgIntent);
            }
            AppLogger.debug(TAG, "wechat miniprogram launch acmenews,extMsg : " + miniProgramPath);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        AppLogger.debug(TAG, "resp.getType is " + resp.getType());
        // This switch reads only errCode and runs for every response type. Denied and cancelled
        // results are ignored, and ERR_OK of any type, including a mini program response, can
        // queue the share notice.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                break;
            case BaseResp.ErrCode.ERR_OK:
                final ShareManager shareManager = ShareManager.getInstance();
                // Share info, listener and manager must all be non-null to schedule. The listener
                // is checked again at run time, since it may change within the 500 ms.
                if (shareManager != null && shareManager.getShareInfo() != null && shareManager.getListener() != null) {
                    // The Handler uses the thread that called onResp; the task runs 500 ms later,
                    // after the finish below.
                    new Handler().postDelayed(() -> notifyCallback(shareManager), 500);
                }
        }
        // Only types 1 and 19 get extra handling; other types reach finish directly.
        switch (resp.getType()) {
            case 1:
                // Type 1 responses are passed to the share manager regardless of errCode.
                ShareManager.getInstance().onWechatResponse(resp);
                break;
            //微信小程序 返回码
            case 19:
                // The cast assumes type 19 means WXLaunchMiniProgram.Resp; its extMsg is opened as
                // a link, and an empty value does nothing.
                openMiniProgramExtMsg(((WXLaunchMiniProgram.Resp) resp).extMsg);
                break;
        }
        finish();
    }

    //分享的回调
    private static void notifyCallback(ShareManager shareManager) {
        // Listener and share info are read when the delayed task runs, so the data sent reflects
        // the manager's state 500 ms after the response.
        if (shareManager.getListener() != null) {
            shareManager.getListener().onData(shareManager.getShareInfo());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forwards the key code to the instrumentation agent and keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each begin hook precedes super and each end hook follows it, so timing covers the
        // framework's lifecycle work.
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
        // Stop is reported before super.onStop, with no closing hook.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
