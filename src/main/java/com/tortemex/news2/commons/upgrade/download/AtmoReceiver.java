/*
 * Receives Atmosphere-type upgrade downloads. It ignores start and progress events and only
 * reports completion to a callback, after which it unregisters itself from the application
 * context.
 */
package com.tortemex.news2.commons.upgrade.download;

import android.content.Context;
import android.content.Intent;

import com.tortemex.lite.upgrade.UpgradeType;
import com.jaltavia.service.DownloadReceiver;

import unnamed.DownloadDoneListener;

/**
 * Atmosphere 类型升级的接收器（不处理进度）
 */
public class AtmoReceiver extends DownloadReceiver {

    DownloadDoneListener callback;

    public AtmoReceiver(DownloadDoneListener listener) {
        this.callback = listener;
    }

    public void setCallback(DownloadDoneListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onDownload(String url, String target, Context context) {
    }

    @Override
    protected void onPublishProgress(int progress, Context context) {
    }

    @Override
    protected void onDownloadDone(boolean success, Context context) {
        if (callback != null) {
            callback.onDone(success, context);
        }
        // This unregistration matches the registration in UpgradeService.startUpgrade. The
        // callback is cleared afterwards so the receiver no longer holds it.
        context.getApplicationContext().unregisterReceiver(this);
        callback = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts whose upgrade-type extra is missing or is not Atmosphere are dropped before
        // DownloadReceiver handles them.
        if (UpgradeType.Atmosphere.name().equals(intent.
                getStringExtra("extra.com.ifeng.commans.upgrade.upgrade_type"))) {
            super.onReceive(context, intent);
        }
    }

}
