package com.tortemex.android.games.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.tortemex.android.games.bean.DownloadRecord;
import com.tortemex.android.games.bean.GameDetail;

import java.util.Map;

import unnamed.DownloadDao;
import unnamed.NotifyUtil;

public class GameActivity$AppInstallAndUninstallReceiver extends BroadcastReceiver {
    final GameActivity activity;

    public GameActivity$AppInstallAndUninstallReceiver(GameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
            for (Map.Entry<String, GameDetail> recoder : activity.getDetails().entrySet()) {
                DownloadRecord downloadRecord = recoder.getValue().downloadRecord;
                // 103：已下载待安装，104：已安装
                if (downloadRecord != null && downloadRecord.status == 103 && intent.getDataString().equals("package:" + downloadRecord.packageName)) {
                    downloadRecord.status = 104;
                    NotifyUtil.show(context, recoder.getValue().name + "<安装完成>");
                }
            }
        }

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            DownloadDao dao = new DownloadDao(context);
            for (Map.Entry<String, GameDetail> recoder : activity.getDetails().entrySet()) {
                DownloadRecord downloadRecord = recoder.getValue().downloadRecord;
                if (downloadRecord != null && intent.getDataString().equals("package:" + downloadRecord.packageName)) {
                    downloadRecord.status = 103;
                    if (dao.update(downloadRecord) == 0) ;
                }
            }
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            ((FragmentObject) fragment).refresh();
        }
    }
}
