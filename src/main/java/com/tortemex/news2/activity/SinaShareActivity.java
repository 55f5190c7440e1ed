/*
 * Hosts a Weibo share through the Weibo SDK and passes its outcome to the listener held by
 * ShareManager. When started with the action "share", it asks for storage read and write
 * permissions; once granted, it gives its WbShareHandler to ShareManager. The SDK result arrives
 * in onActivityResult, which passes it back to the handler with this activity as the
 * WbShareCallback and then finishes. Each callback reports success, cancel or failure to the
 * ShareManager listener only when that listener is set. A denied permission or an exception during
 * setup is reported as a failure.
 */
package com.tortemex.news2.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import unnamed.PermissionHelper;
import unnamed.ShareManager;
import unnamed.StatusBarUtil;
import unnamed.ThemeUtil;

@NBSInstrumented
public class SinaShareActivity extends Activity implements WbShareCallback {
    //用于获取分享结果
    private WbShareHandler shareHandler;
    /**
     * Created on first use by getPermissionHelper, so the request and the result check share one
     * instance.
     */
    private PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarType(this, 1, !ThemeUtil.isNightMode());
        // Any exception while creating or registering the handler is reported as onFail; the
        // activity is not finished here.
        try {
            shareHandler = new WbShareHandler(this);
            shareHandler.registerApp();
            // Only an intent whose action is "share" starts the permission check; other intents
            // only register the handler.
            if ("share".equals(getIntent().getAction())) {
                shareWithPermission();
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (ShareManager.getInstance().getListener() != null) {
                ShareManager.getInstance().getListener().onFail();
            }
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // this is passed as the WbShareCallback, so the SDK's result comes back through the
        // onWbShare methods below, and the activity finishes right after.
        shareHandler.doResultIntent(data, this);
        finish();
    }

    private void shareWithPermission() {
        // Request code 124 must match the check in onRequestPermissionsResult. When request
        // returns true, the handler is given to ShareManager at once.
        if (getPermissionHelper().request(124, true,
                3, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
            ShareManager.getInstance().setWeiboHandler(shareHandler);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes go to the superclass unchanged.
        if (requestCode == 124) {
            PermissionHelper permissionHelper = getPermissionHelper();
            permissionHelper.recordResults(permissions, grantResults);
            // Both read and write must be granted. If either is missing, the listener gets onFail
            // and the activity finishes without sharing.
            if (permissionHelper.hasWritePermission() && permissionHelper.hasReadPermission()) {
                ShareManager.getInstance().setWeiboHandler(this.shareHandler);
            } else {
                if (ShareManager.getInstance().getListener() != null) {
                    ShareManager.getInstance().getListener().onFail();
                }
                finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onWbShareSuccess() {
        // Success is reported only when both the listener and the share info are set; otherwise it
        // is dropped.
        if (ShareManager.getInstance().getListener() != null && ShareManager.getInstance().getShareInfo() != null) {
            ShareManager.getInstance().getListener().onSuccess(ShareManager.getInstance().getShareInfo());
        }
    }

    @Override
    public void onWbShareCancel() {
        if (ShareManager.getInstance().getListener() != null) {
            ShareManager.getInstance().getListener().onCancel();
        }
    }

    @Override
    public void onWbShareFail() {
        if (ShareManager.getInstance().getListener() != null) {
            ShareManager.getInstance().getListener().onFail();
        }
    }

    /**
     * The lazy creation keeps the results recorded in onRequestPermissionsResult on the same
     * helper that made the request.
     */
    public PermissionHelper getPermissionHelper() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        return permissionHelper;
    }

    /**
     * This and the lifecycle overrides below only wrap the superclass calls with tracing calls.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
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
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
