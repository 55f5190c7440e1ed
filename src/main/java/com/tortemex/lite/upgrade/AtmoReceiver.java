/*
 * Receives download broadcasts, but only those whose upgrade-type extra names Atmosphere reach the
 * base dispatch; the done result goes to the listener, and the receiver then unregisters itself.
 */
package com.tortemex.lite.upgrade;

import android.content.Context;
import android.content.Intent;

import unnamed.DownloadDoneListener;

/**
 * 只处理 Atmosphere 类型升级的下载广播接收端
 */
public class AtmoReceiver extends DownloadReceiver {

	DownloadDoneListener listener;

	public AtmoReceiver(DownloadDoneListener listener) {
		this.listener = listener;
	}

	public void setListener(DownloadDoneListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDownload(String url, String targetPath, Context context) {
	}

	@Override
	protected void onProgress(int progress, Context context) {
	}

	@Override
	protected void onDone(boolean result, Context context) {
		if (listener != null) {
			listener.onDone(result, context);
		}
		// UpgradeService registers this receiver on the application context, so it is removed from
		// that same context.
		context.getApplicationContext().unregisterReceiver(this);
		listener = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String upgradeType = intent.getStringExtra("extra.com.ifeng.commans.upgrade.upgrade_type");
		// A missing type extra is null, and calling equals on the constant keeps that case from
		// throwing.
		if (UpgradeType.Atmosphere.name().equals(upgradeType))
			super.onReceive(context, intent);
	}
}
