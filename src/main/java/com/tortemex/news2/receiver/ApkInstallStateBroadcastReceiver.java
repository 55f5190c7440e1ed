/*
 * Reacts to package-install broadcasts. The installed package name is taken from the intent data,
 * reported through AppMarketUtils, and matched against downloads stored in DownloadBaseDao. When
 * that download has install-completed URLs, its download notification is cancelled and each URL is
 * requested through the app's bean loader. Any exception along this path is caught and printed.
 */
package com.tortemex.news2.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.download.DownloadApkInfo;
import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.core.qad.app.BaseBroadcastReceiver;

import java.util.ArrayList;

import unnamed.AppMarketUtils;
import unnamed.AppLogger;
import unnamed.BeanLoadTask;
import unnamed.DownloadBaseDao;
import unnamed.DownloadNotifier;
import unnamed.EmptyUtils;

public class ApkInstallStateBroadcastReceiver extends BaseBroadcastReceiver {

    private final DownloadBaseDao downloadBeanCache = new DownloadBaseDao();

    @Override
    public void onReceive(Context context, Intent intent) {
        String dataString = intent.getDataString();

        if (TextUtils.isEmpty(dataString)) {
            return;
        }
        try {
            // The data string has the form package:<name>, so index 1 is the name; a string
            // without a colon throws, and the catch below absorbs it.
            String packageName = dataString.split(":")[1];
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                //上报渠道信息
                AppMarketUtils.reportReferrer(packageName);
                AppLogger.verbose("IfengDownloadManager", packageName + "应用程序安装");
                DownloadCoreBean coreBean = downloadBeanCache.findByPackageName(packageName);
                if (coreBean == null) {
                    AppLogger.verbose("IfengDownloadManager", packageName + "未根据该包名获取到信息");
                    return;
                }
                DownloadApkInfo downloadApkInfo = coreBean.getDownloadApkInfo();
                if(downloadApkInfo == null){
                    return;
                }
                ArrayList<String> installCompletedurls = downloadApkInfo.getInstallCompletedurl();

                // A download without install-completed URLs keeps its notification, because
                // cancelling happens only when at least one URL follows.
                if (EmptyUtils.isEmpty(installCompletedurls)) {
                    AppLogger.verbose("IfengDownloadManager", "installCompletedurls is empty");
                    return;
                }
                //取消下载通知
                DownloadNotifier.getInstance().cancelNotification(coreBean.getId());

                for (String url : installCompletedurls) {
                    // Each URL is loaded as a String request with caching turned off.
                    IfengNewsApp.getBeanLoader().load(new BeanLoadTask(url, null, String.class, null, 257, false).setShouldCache(false));
                    AppLogger.verbose("IfengDownloadManager", packageName + "安装完成回调 ，" + url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        return intentFilter;
    }
}
