package com.tortemex.android.games.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;

import com.tortemex.android.games.bean.DownloadRecord;

import unnamed.DownloadDao;
import unnamed.NotifyUtil;
import unnamed.ResUtil;

public class GameDetailActivity$AppInstallAndUninstallReceiver extends BroadcastReceiver {
    final GameDetailActivity activity;

    public GameDetailActivity$AppInstallAndUninstallReceiver(GameDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadRecord downloadRecord = GameDetailActivity.getDetail(activity).downloadRecord;
        if (downloadRecord != null && intent.getDataString().equals("package:" + downloadRecord.packageName)) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                downloadRecord.status = 104;
                ((Button) activity.findViewById(ResUtil.getId(context, "download"))).setText(ResUtil.getStringId(context, "games_strings_download_button_open_text"));
                NotifyUtil.show(context, downloadRecord.name + "<安装完成>");
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                Cursor cursor = null;
                try {
                    cursor = new DownloadDao(context).query(null, "_id=? ", new String[] { String.valueOf(downloadRecord.id) }, null, null, null);
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        downloadRecord.status = cursor.getInt(cursor.getColumnIndex("status"));
                        if (downloadRecord.status == 107) {
                            GameDetailActivity.getDetail(activity).downloadRecord = null;
                            ((Button) activity.findViewById(ResUtil.getId(context, "download")))
                                    .setText(ResUtil.getStringId(context, "games_strings_download_button_text"));
                        } else {
                            ((Button) activity.findViewById(ResUtil.getId(context, "download"))).setText(ResUtil.getStringId(context,
                                    "games_strings_download_button_install_text"));
                        }
                    } else {
                        GameDetailActivity.getDetail(activity).downloadRecord = null;
                        ((Button) activity.findViewById(ResUtil.getId(context, "download")))
                                .setText(ResUtil.getStringId(context, "games_strings_download_button_text"));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }
}
