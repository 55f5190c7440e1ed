/*
 * Runs an upgrade download and reports its start and progress to a single static listener.
 * startUpgrade packs the URL, target path and upgrade type into the intent, registers the given
 * receiver on the application context and starts the service. The download callbacks then forward
 * to the listener under the shared lock, and onDestroy clears it.
 */
package com.tortemex.news2.commons.upgrade;

import android.content.Context;
import android.content.Intent;

import com.tortemex.news2.commons.upgrade.download.AtmoReceiver;
import com.tortemex.news2.commons.upgrade.download.GroundReceiver;
import com.jaltavia.service.DownloadReceiver;
import com.jaltavia.service.DownloadService;
import com.tortemex.lite.upgrade.UpgradeType;

/**
 * 帮助升级的下载服务
 */
public class UpgradeService extends DownloadService {
    /**
     * 监听器的同步锁
     */
    private static Object lock = new Object();
    /**
     * Shared across all starts. Once it is non-null it is kept until onDestroy, so later calls
     * cannot replace it.
     */
    private static UpgradeListener listener;

    public static void startGroundUpgrade(Context context, String url, String path,
                                          GroundReceiver receiver) {
        // Passes a null listener, which leaves any existing listener in place.
        startUpgrade(context, UpgradeType.Ground, url, path, receiver, null);
    }

    public static void startAtmosphereUpgrade(Context context, String url, String path,
                                              AtmoReceiver receiver) {
        startUpgrade(context, UpgradeType.Atmosphere, url, path, receiver, null);
    }

    public static void startUpgrade(Context context, UpgradeType type, String url, String path,
                                    DownloadReceiver receiver, UpgradeListener listener) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra("extra.com.qad.service.download_url", url);
        intent.putExtra("extra.com.qad.service.target_path", path);
        // AtmoReceiver compares against this type name, which lets it ignore broadcasts for other
        // upgrade types.
        intent.putExtra("extra.com.ifeng.commans.upgrade.upgrade_type", type.name());
        if (UpgradeService.listener == null) { // 已有监听器时不替换
            synchronized (lock) {
                UpgradeService.listener = listener;
            }
        }
        // Registered on the application context before the service starts. AtmoReceiver
        // unregisters itself from that same context when the download finishes.
        context.getApplicationContext().registerReceiver(receiver, receiver.getIntentFilter());
        context.startService(intent);
    }

    @Override
    protected void onDownloadStart() {
        if (listener != null) {
            synchronized (lock) {
                listener.onUpgradeStart(this, downloadIntent);
            }
        }
    }

    @Override
    public boolean onDownloadProgress(long total, long current, int progress) {
        if (listener != null) {
            synchronized (lock) {
                listener.onUpgradeProgress(this, downloadIntent, total, current, progress);
            }
        }
        // The superclass return value is passed through unchanged.
        return super.onDownloadProgress(total, current, progress);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    public interface UpgradeListener {

        void onUpgradeStart(UpgradeService service, Intent intent);

        void onUpgradeProgress(UpgradeService service, Intent intent, long total,
                               long current, int progress);
    }
}
