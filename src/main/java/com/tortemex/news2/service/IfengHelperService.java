/*
 * Sends a keep-alive broadcast each time the service is started, then records a process-wake
 * statistic built from the caller's source extra and whether another package is installed. It then
 * stops itself three seconds later.
 */
package com.tortemex.news2.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.tortemex.news2.util.StatisticUtil;

import unnamed.FileUtils;

public class IfengHelperService extends Service {
	/**
	 * Created with the service on its main thread, so the delayed stop runs on the main looper.
	 */
	private Handler stopHandler = new Handler();

	/**
	 * Each call posts its own stop, so repeated start commands each queue one.
	 */
	void scheduleStop(long delay) {
		stopHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				stopSelf();
			}
		}, delay);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		final boolean installed = FileUtils.isPackageInstalled(this, "com.calrebex.news");

		sendKeepAliveBroadcast();
		String wakeFrom = null;
		// A null intent is given an empty source instead of reading an extra, while a present
		// intent without the extra still yields null from getStringExtra.
		if (intent != null) {
			wakeFrom = intent.getStringExtra("f_src");
		} else {
			wakeFrom = "";
		}

		final String code = StatisticUtil.buildWakeParams(wakeFrom, installed, true);
		StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.processwake, code);
		// stop the service again shortly after recording the wake-up
		scheduleStop(3000);

		return super.onStartCommand(intent, flags, startId);
	}

	void sendKeepAliveBroadcast() {
		Intent i = new Intent("com.tortemex.ipush.intent.NOTIFICATION_KEEPALIVE");
		i.putExtra("keep-alive", "process-awake");
		sendBroadcast(i);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
