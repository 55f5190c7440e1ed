/*
 * Service that starts downloads and installs finished upgrades. The push-download success action
 * opens the installer for the file recorded under UpgradeConfig.pushDownloadId. The notification
 * action cancels that notification, starts the download for the given id unless a successful one
 * is recorded, and then runs the click handler. onDone, the DownloadDoneListener callback, marks
 * the upgrade done. On success it either copies the patch file to an APK in UpgradeConfig.apkDir
 * or uses UpgradeState.apkFile, then launches the install.
 */
package com.tortemex.lite.upgrade;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.tortemex.lite.download.LoadInfo;

import java.io.File;

import unnamed.DeviceUtil;
import unnamed.DownloadCenter;
import unnamed.DownloadDoneListener;
import unnamed.FileUtils;
import unnamed.PreferenceUtil;
import unnamed.UpgradeClickHandler;
import com.tortemex.news2.upgrade.UpgradeConfig;
import unnamed.UpgradeState;

/**
 * 升级服务类
 */
public class UpdateService extends Service implements DownloadDoneListener {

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
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return;
		}
		if ("com.ifneg.push.download.sucess".equals(action)) {
			LoadInfo mLoadInfo = DownloadCenter.getInstance().getLoadInfo(getApplicationContext(),
					UpgradeConfig.pushDownloadId);
			if (mLoadInfo != null) {
				File myDownloadFile = new File(mLoadInfo.getPath());
				// isFile skips a recorded path that no longer exists or points at a directory.
				if (myDownloadFile.isFile()) {
					Intent installIntent = FileUtils.createInstallIntent(getApplicationContext(), myDownloadFile);
					// A service has no activity task, so starting an activity from it needs
					// FLAG_ACTIVITY_NEW_TASK.
					installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(installIntent);
				}
			}
		} else {
			final String id = intent.getStringExtra("id");
			// Every action other than the push success needs an id extra; without one the intent
			// is ignored.
			if (TextUtils.isEmpty(id)) {
				return;
			}
			if ("com.tortemex.news2.push.UpdateService.DOWNLOAD_NOTIFICATIOIN".equals(action)) {
				notificationManager.cancel(this.getPackageName(), 14);
				LoadInfo mLoadInfo = DownloadCenter.getInstance().getLoadInfo(
						getApplicationContext(), id);
				// The handler gets the LoadInfo as it was read here, possibly null, before any
				// download starts below.
				UpgradeClickHandler clickHandler = new UpgradeClickHandler(
						getApplicationContext(), mLoadInfo, id,
						null, null);
				// A null LoadInfo and an unsuccessful one both start the download; a completed one
				// goes straight to the handler.
				if (mLoadInfo != null) {
					if (!mLoadInfo.isDownloadSuccess()) {
						DownloadCenter.getInstance().startDownload(id,
								getApplicationContext());

					}
				} else {
					DownloadCenter.getInstance().startDownload(id,
							getApplicationContext());
				}
				clickHandler.execute();
			}
		}
	}

	@Override
	public void onDone(boolean result, Context context) {
		UpgradeConfig.upgradeDone = true;
		if (result) {
			PreferenceUtil.put(this, "com.tortemex.news2.installed_by_push", true);
			Intent installIntent;
			File file = null;
			// Without a ready APK file, the patch is copied to the APK base name plus .apk in
			// apkDir and the patch is deleted; any failure returns without launching an installer.
			if (UpgradeState.apkFile == null) {
				String apkPath = "";
				try {
					String apkName = DeviceUtil.getApkBaseName(getApplicationContext()) + ".apk";
					apkPath = new File(UpgradeConfig.apkDir, apkName).getPath();
					FileUtils.copyFile(UpgradeConfig.patchPath, apkPath);
					if (new File(UpgradeConfig.patchPath)
							.exists())
						new File(UpgradeConfig.patchPath)
								.delete();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				file = new File(apkPath);
				installIntent = FileUtils.createInstallIntent(getApplicationContext(), file);
			} else {
				installIntent = FileUtils.createInstallIntent(getApplicationContext(), UpgradeState.apkFile);
			}
			installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(installIntent);
		}
	}
}
