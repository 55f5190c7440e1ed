/*
 * Download service for upgrades. Its static start methods put the download URL, target path and
 * upgrade type on the start intent, register the given receiver on the application context with
 * its own filter, and then start the service. An optional callback is kept in a static field
 * shared by all instances, and it is set and called under a lock. It receives progress and finish
 * events until the service is destroyed.
 */
package com.tortemex.lite.upgrade;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class UpgradeService extends DownloadService {

    private static Object lock = new Object();

    /**
     * Static, so a callback passed to startUpgrade outlives the call and serves whichever instance
     * is running.
     */
    private static UpgradeCallback listener;

    public interface UpgradeCallback {
        void onProgress(UpgradeService that, Intent intent, long fileSize, long downloadSize, int progress);

        void onFinish(UpgradeService that, Intent intent);
    }

    public static void startGround(Context context, String downloadURL, String targetPath, GroundReceiver downloadReceiver) {
        startUpgrade(context, UpgradeType.Ground, downloadURL, targetPath, downloadReceiver, null);
    }

    public static void startAtmosphere(Context context, String downloadURL, String targetPath, AtmoReceiver downloadReceiver) {
        startUpgrade(context, UpgradeType.Atmosphere, downloadURL, targetPath, downloadReceiver, null);
    }

    public static void startUpgrade(Context context, UpgradeType upgradeType, String downloadURL, String targetPath, DownloadReceiver downloadReceiver, UpgradeCallback listener) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra("extra.com.qad.service.download_url", downloadURL);
        intent.putExtra("extra.com.qad.service.target_path", targetPath);
        intent.putExtra("extra.com.ifeng.commans.upgrade.upgrade_type", upgradeType.name());
        // A null argument keeps any earlier callback instead of clearing it.
        if (listener != null) {
        	synchronized (lock) {
        		UpgradeService.listener = listener;
			}
        }
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps' broadcasts from reaching
        // the receiver; older versions use the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getApplicationContext().registerReceiver(downloadReceiver, downloadReceiver.getIntentFilter(),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(downloadReceiver, downloadReceiver.getIntentFilter());
        }
        // The receiver is registered before the service starts, so it is already listening for the
        // first broadcasts.
        context.startService(intent);
    }

    @Override
    protected void onDownloadFinished() {
        if (listener != null) {
      	  synchronized (lock) {
      		listener.onFinish(this, currentIntent);
  		}
        }
    }

    @Override
    public boolean onProgressUpdate(long fileSize, long downloadSize, int progress) {
        if (listener != null) {
      	  synchronized (lock) {
      		  listener.onProgress(this, currentIntent, fileSize, downloadSize, progress);
  		}
        }
        // The callback is told first; the superclass result is returned unchanged.
        return super.onProgressUpdate(fileSize, downloadSize, progress);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared callback so nothing holds it after the service ends.
        listener = null;
    }
}
