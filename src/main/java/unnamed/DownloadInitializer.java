/*
 * Starts and stops the app and video download managers, and on start runs one scan of downloaded
 * APKs for installed apps on a background pool.
 */
package unnamed;

import android.os.AsyncTask;

/**
 * <pre>
 *      Description: 下载初始化入口
 * </pre>
 */
public class DownloadInitializer {


    public static void startDownloadServices() {
        AppDownloadManager.getInstance().register();
        checkInstalledAsync();
        VideoDownloadManager.getInstance().register();
    }

    public static void stopDownloadServices() {
        AppDownloadManager.getInstance().unregister();
        VideoDownloadManager.getInstance().unregister();
    }

    /**
     *
     * 异步检查已下载的APK是否被安装
     *
     */
    private static void checkInstalledAsync() {
        // installChecked is set only after runInstallScan finishes, so later starts skip the scan.
        if (AppDownloadManager.installChecked) {
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            runInstallScan();
        });
    }

    private static void runInstallScan() {
        ApkDownloadManager mgr = new ApkDownloadManager();
        mgr.checkInstalledApps();
        mgr.cleanupLocalData();
        AppDownloadManager.installChecked = true;
    }
}
