/*
 * Reacts to download callbacks for an app upgrade: the speed-update callback sets the shared
 * UpgradeConfig.isDownloading flag to true, and every other callback sets it back to false. On
 * completion it also sets AppConfig.isUpgradeDownloaded, then hands the file to a background pool
 * thread. There the MD5 fingerprint of the downloaded APK's first signing certificate is compared
 * with that of the installed package named in the code; a match starts the install intent, while a
 * mismatch or any exception deletes the file.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tortemex.news2.upgrade.UpgradeConfig;

import java.io.File;
import java.security.MessageDigest;

public class UpgradeDownloadListener implements DownloadListener3 {

    private static final String TAG = "UpgradeDownloadListener";

    /**
     * Used as the context for package lookups and for starting the install screen.
     */
    private Activity activity;

    public UpgradeDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadSpeedUpdate(String id, String url, String fileName, long downloadSize, long length, int percent, long speed) {
        UpgradeConfig.isDownloading = true;
        AppLogger.info(TAG, "onDownloading " + percent);
    }

    @Override
    public void onDownloadProgress(String id, String url, String fileName, long downloadSize, long length, int percent) {
        UpgradeConfig.isDownloading = false;
        AppLogger.info(TAG, "onPause ");
    }

    @Override
    public void onDownloadStarted(String id, String fileName) {
        UpgradeConfig.isDownloading = false;
        AppLogger.info(TAG, "onCancel ");
    }

    @Override
    public void onDownloadComplete(String id, String url, String fileName, String filePath, long totalSize) {
        AppLogger.info(TAG, "onDownloadSuccess " + filePath);
        UpgradeConfig.isDownloading = false;
        AppConfig.isUpgradeDownloaded = true;
        // Without an application context verification is skipped, but the downloaded flag above is
        // already set.
        if (activity.getApplicationContext() == null) {
            return;
        }
        verifyApkAsync(new File(filePath), activity);
    }

    @Override
    public void onDownloadFailed(String id, String url, String fileName) {
        UpgradeConfig.isDownloading = false;
        AppLogger.warn(TAG, "onCancel ");
    }

    @Override
    public void onDownloadPaused(String id, String url, String fileName, long downloadSize, long length, int percent) {
        UpgradeConfig.isDownloading = false;
        AppLogger.info(TAG, "onWaitting ");
    }
    /**
     * A missing file is only logged, so nothing is deleted or installed; verification itself runs
     * on AsyncTask's shared pool, off the callback thread.
     */
    private void verifyApkAsync(final File appFile, final Context context) {
        if (appFile == null || !appFile.exists()) {
            AppLogger.warn(TAG, "checkAppSignInfo appFile = " + appFile);
            return;
        }

        AsyncTask.THREAD_POOL_EXECUTOR.execute(() ->
                verifySignatureAndInstall(context, appFile));
    }

    /**
     * Returns lowercase hex bytes joined by colons, or an empty string if the algorithm is
     * unavailable; bytes 0x0A and 0xFF give "0a:ff".
     */
    private String digestHex(byte[] extraInfo, String algorithm) {
        String digestHex = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(extraInfo);
            byte digest[] = messageDigest.digest();
            String result = "";
            for (int i = 0; i < digest.length; i++) {
                if (i != 0) {
                    result += ":";
                }
                // Masking with 0xFF stops sign extension, since byte 0xFF is -1 and would
                // otherwise print as ffffffff; single-digit values get a leading zero.
                String sTemp = Integer.toHexString(0xFF & digest[i]);
                if (sTemp.length() == 1)
                    result += "0";
                result += sTemp;
            }
            digestHex = result;
        } catch (Exception e) {
            AppLogger.error(TAG, "doFingerprint error! " + e);
        }
        return digestHex;
    }

    private void verifySignatureAndInstall(Context context, File appFile) {
        try {
            PackageManager pm = context.getPackageManager();
            String apk = appFile.getAbsolutePath();

            // 获取apk文件的签名信息
            AppLogger.info(TAG, "checkAppSignInfo apk : " + apk);
            String packageArchiveInfoSignatureMD5 = "";
            // getPackageArchiveInfo returns null for a file it cannot parse, and the
            // NullPointerException that follows lands in the catch, which deletes the file.
            PackageInfo packageArchiveInfo = pm.getPackageArchiveInfo(apk, PackageManager.GET_SIGNATURES);
            Signature[] packageArchiveInfoSignature = packageArchiveInfo.signatures;
            // Only the first certificate of each package is compared.
            packageArchiveInfoSignatureMD5 = digestHex(packageArchiveInfoSignature[0].toByteArray(), "MD5");

            // 获取本机baseApk的签名信息
            String packageInfoSignatureMD5 = "";
            PackageInfo packageInfo = pm.getPackageInfo("com.calrebex.news", PackageManager.GET_SIGNATURES);
            Signature[] packageInfoSignature = packageInfo.signatures;
            packageInfoSignatureMD5 = digestHex(packageInfoSignature[0].toByteArray(), "MD5");

            boolean isMyApp = false;
            // An empty fingerprint on either side means digesting failed, and it counts as a
            // mismatch.
            if (!TextUtils.isEmpty(packageArchiveInfoSignatureMD5) && !TextUtils.isEmpty(packageInfoSignatureMD5)) {
                if (packageArchiveInfoSignatureMD5.equals(packageInfoSignatureMD5)) {
                    isMyApp = true;
                }
            }
            AppLogger.info(TAG, "checkAppSignInfo isMyApp = " + isMyApp);

            // 通过验证签名，进行安装
            if (isMyApp) {
                AppLogger.info(TAG, "install " + appFile.getAbsolutePath());
                Intent intent = FileUtils.createInstallIntent(context, appFile);
                context.startActivity(intent);
            } else {
                // A mismatched APK is deleted with no message beyond the log line above.
                appFile.delete();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "checkAppSignInfo error, delete file! " + e);
            appFile.delete();
        }
    }
}
