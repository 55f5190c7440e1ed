/*
 * Base receiver that turns the three download broadcasts (start, progress and done) into calls to
 * the empty hooks onDownload, onProgress and onDone, which subclasses override. getIntentFilter
 * lists exactly the three actions that onReceive dispatches, so registering with it delivers
 * nothing that goes unhandled.
 */
package com.tortemex.lite.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tortemex.core.qad.app.BaseBroadcastReceiver;

public class DownloadReceiver extends BaseBroadcastReceiver {

	private Intent intent;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.intent = intent;

		String action = intent.getAction();
		if ("action.com.ifeng.download.publish_progress".equals(action)) {
			// Progress defaults to -1 when the extra is missing, so overrides must handle a
			// negative value.
			int progress = intent.getIntExtra("extra.com.ifeng.download.download_progress", -1);
			this.onProgress(progress, context);
		} else if ("action.com.ifeng.download.download".equals(action)) {
			String downloadURL = intent.getStringExtra("extra.com.ifeng.download.download_url");
			String targetPath = intent.getStringExtra("extra.com.ifeng.download.target_path");
			this.onDownload(downloadURL, targetPath, context);
		} else if ("action.com.ifeng.download.download_done".equals(action)) {
			// A missing result extra counts as failure.
			boolean result = intent.getBooleanExtra("extra.com.ifeng.download.download_result", false);
			this.onDone(result, context);
		}
	}

	protected void onDownload(String url, String targetPath, Context context) {
	}

	protected void onProgress(int progress, Context context) {
	}

	protected void onDone(boolean result, Context context) {
	}

	@Override
	public IntentFilter getIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.com.ifeng.download.download");
		intentFilter.addAction("action.com.ifeng.download.publish_progress");
		intentFilter.addAction("action.com.ifeng.download.download_done");
		return intentFilter;
	}
}
