/*
 * Sorts three download broadcasts by action, reads each one's extra, and passes it to a hook that
 * does nothing here; subclasses override the hooks to react. getIntentFilter returns a filter
 * matching exactly the three actions onReceive handles.
 */
package com.jaltavia.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tortemex.core.qad.app.BaseBroadcastReceiver;

public class DownloadReceiver extends BaseBroadcastReceiver{
    /**
     * Holds the intent of the most recent broadcast and is overwritten on each onReceive.
     */
    private Intent intent;
    @Override
    public void onReceive(Context context, Intent i) {
        intent = i;
        String action = intent.getAction();
        if ("action.com.qad.service.publish_progress".equals(action)) {
            // The value is -1 when the progress extra is missing.
            int progress = intent.getIntExtra("extra.com.qad.service.download_progress", -1);
            onPublishProgress(progress, context);
        } else if ("action.com.qad.service.download".equals(action)){
            String downUrl = intent.getStringExtra("extra.com.qad.service.download_url");
            String targetPath = intent.getStringExtra("extra.com.qad.service.target_path");
            onDownload(downUrl, targetPath, context);
        } else if ("action.com.qad.service.download_done".equals(action)) {
            // A missing result extra reads as false, so it reaches onDownloadDone as a failure.
            boolean flag = intent.getBooleanExtra("extra.com.qad.service.download_result", false);
            onDownloadDone(flag, context);
        }
    }

    /**
     * No-op hook, as are the next two; an action not in the filter reaches none of them.
     */
    protected void onDownload(String downloadUrl, String targetPath, Context context) {}

    protected void onPublishProgress(int progress, Context context) {}

    protected void onDownloadDone(boolean isSuccess, Context context) {}

    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.com.qad.service.download");
        filter.addAction("action.com.qad.service.publish_progress");
        filter.addAction("action.com.qad.service.download_done");
        return filter;
    }
}
