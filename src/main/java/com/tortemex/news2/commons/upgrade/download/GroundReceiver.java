package com.tortemex.news2.commons.upgrade.download;

import android.content.Context;
import android.content.Intent;

import com.jaltavia.service.DownloadReceiver;
import com.tortemex.lite.upgrade.UpgradeType;

/**
 * The receiver of a Ground upgrade download: takes only the broadcasts of Ground downloads and
 * unregisters itself when the download is done.
 */
public class GroundReceiver extends DownloadReceiver {

    @Override
    protected void onDownloadDone(boolean success, Context context) {
        context.getApplicationContext().unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (UpgradeType.Ground.name().equals(intent.getStringExtra("extra.com.ifeng.commans.upgrade.upgrade_type"))) {
            super.onReceive(context, intent);
        }
    }
}
