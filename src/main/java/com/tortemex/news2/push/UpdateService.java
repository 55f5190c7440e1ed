/*
 * Starts an APK download when it receives a start intent whose action matches the
 * download-notification string and whose "id" extra holds the download URL. It registers itself as
 * the DownloadCallback, so the downloader calls onDownloadComplete afterwards. When the completion
 * flag is true, it records a preference and opens the system install screen. The file it installs
 * is either the downloader's static apkFile or a copy moved out of AppConfig.tempApkPath.
 */
package com.tortemex.news2.push;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.tortemex.news2.util.StatisticUtil;

import java.io.File;

import unnamed.AppConfig;
import unnamed.ApkDownloader;
import unnamed.ApkUtils;
import unnamed.DownloadCallback;
import unnamed.FileUtils;
import unnamed.IntentUtils;
import unnamed.PreferenceUtil;

public class UpdateService extends Service implements DownloadCallback {
	
	private NotificationManager notificationManager;
	
	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		
		// A null intent, an empty action or an empty URL each end the call before anything is
		// cancelled, downloaded or recorded.
		if(intent == null)
			return;
		
		final String action = intent.getAction();
		if(TextUtils.isEmpty(action))
			return;
		
		final String downloadUrl = intent.getStringExtra("id");
		if(TextUtils.isEmpty(downloadUrl))
			return;
		
		if ("com.tortemex.news2.push.UpdateService.DOWNLOAD_NOTIFICATIOIN".equals(action)) { // 接收下载通知消息
			// Cancels the notification posted with the package name as its tag and id 14 before
			// the download starts.
			notificationManager.cancel(getPackageName(), 14);
			ApkDownloader mApkDownloader = new ApkDownloader(getApplicationContext());
			mApkDownloader.download(downloadUrl, this);
			// 记录点击通知下载数据
			StatisticUtil.recordStatistic(UpdateService.this, StatisticUtil.StatisticRecordAction.udop, "");
		}
	}

	@Override
	public void onDownloadComplete(boolean modifyFlag, final Context context) {
		
		// Set before the flag is checked, so the shared completion marker is true even when
		// nothing gets installed.
		AppConfig.updateDownloadFinished = true;
		
		if(modifyFlag) {
			// 推送安装
			PreferenceUtil.put(this, "com.tortemex.news2.installed_by_push", true);
			// 安装文件
			if (ApkDownloader.apkFile == null) {
				// With no file held by the downloader, the temp APK is copied into apkDir under
				// the app's APK name plus ".apk", and the temp file is then deleted. Any exception
				// prints and returns, so no install screen opens.
				String downloadApkPath = "";
				try {
					String fileName = ApkUtils.getApkName(getApplicationContext())+".apk";
					downloadApkPath = FileUtils.copyFile(AppConfig.tempApkPath,AppConfig.apkDir, fileName);
					if(new File(AppConfig.tempApkPath).exists()) {
						new File(AppConfig.tempApkPath).delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
	
				Intent intent = IntentUtils.getInstallIntent(new File(downloadApkPath));
				// Needed because the activity is started from the application context rather than
				// from an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplication().startActivity(intent);
			} else {
				Intent intent = IntentUtils.getInstallIntent(ApkDownloader.apkFile);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplication().startActivity(intent);
			}
		}
	}
}
