/*
 * Static helpers used by the ad download flow. They choose a cache root, prune cache folders by
 * count or by age, check installed packages, open the installer for a downloaded APK, ask before
 * downloads on a mobile network, hash strings and delete task files. Cache paths all derive from
 * getDefaultSaveRootPath. It uses internal cache whenever external storage is missing, unmounted,
 * full or not writable.
 */
package com.dordevel.ffadsdk.Common.Util;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dordevel.ffadsdk.FFCore.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class FileDownloadUtils {

    /**
     * 获取缓存根目录（外部缓存可用且有写权限时用外部缓存，否则用内部缓存）
     */
    public static String getDefaultSaveRootPath(Context mContext) {
        // All four checks must pass for external cache: directory present, storage mounted, free
        // space above zero and write permission granted.
        if (mContext.getExternalCacheDir() != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Environment.getExternalStorageDirectory().getFreeSpace() > 0 && checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return mContext.getExternalCacheDir().getAbsolutePath();
        } else {
            return mContext.getCacheDir().getAbsolutePath();
        }
    }

    /**
     * 生成缓存文件夹
     */
    public static File getDiskCacheDir(Context context, String name) {
        String cachePath = getDefaultSaveRootPath(context);

        return new File(cachePath, name);
    }

    /**
     * 在指定缓存目录下生成视频保存的路径
     */
    public static String getVideoSaveRootPath(Context context) {
        File cacheDir = getDiskCacheDir(context, "ifeng_v_cache");
        if (!cacheDir.exists()){
            cacheDir.mkdirs();
        }
        return cacheDir.getAbsolutePath();
    }

    /**
     * 获取sd卡里路径剩余空间
     */
    public static long getUsableSpace(File path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StatFs stats = new StatFs(path.getPath());
            // Block size times free blocks gives the bytes usable by the app; for example,
            // 4096-byte blocks × 1000 gives 4,096,000. Older releases use File.getUsableSpace
            // instead.
            return stats.getBlockSizeLong() * stats.getAvailableBlocksLong();
        }
        return path.getUsableSpace();
    }

    /**
     * 文件夹目录下的文件个数达到上限时，删除前一半文件
     */
    public synchronized static void clearCache(String dirPath, int numLimit) {
        File file = new File(dirPath);
        if (!file.exists() || !file.isDirectory()) {
            return;
        }
        File[] fileList = file.listFiles();
        if (fileList == null || fileList.length < numLimit) {
            return;
        }
        // Nothing is deleted until the entry count reaches numLimit. Then the first numLimit/2
        // entries in listing order are removed, and listFiles does not promise any particular
        // order. For example, a limit of 10 with 12 entries targets 5, and subdirectories among
        // them are counted but kept. Both clear methods are synchronized on the class, so they
        // never run at the same time.
        int count = numLimit / 2;
        for (int i = 0; i < count; i++) {
            File deleteFile = fileList[i];
            if (deleteFile.isFile()) {
                deleteFile.delete();
            }
        }
    }

    /**
     * 根据视频缓存时间，清除距当前时间超过配置天数的视频缓存。
     */
    public synchronized static void clearVideoByTime(String dirPath, int cacheVideoDay) {
        File file = new File(dirPath);
        try {
            if (!file.exists() || !file.isDirectory()) {
                return;
            }
            File[] fileList = file.listFiles();
            if (fileList == null) {
                return;
            }
            // For 3 days this is now minus 259,200,000 ms. The 1000L factor keeps the product in
            // long arithmetic. With 0 days, every file modified before now is removed.
            long limitTime = System.currentTimeMillis() - cacheVideoDay * 1000L * 60 * 60 * 24 ;
            for (File deleteFile : fileList) {
                if (deleteFile.isFile()) {
                    long modify = deleteFile.lastModified(); // 该文件最后一次修改时间
                    if (modify < limitTime) { // 删除距当前时间超过配置天数的视频缓存
                        deleteFile.delete();
                    }
                }
            }
        } catch (Exception ex){
            FFAdLogger.e(ex.getMessage());
        }
    }


    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // From Android N a content URI from FileProvider is required, with the read grant
            // letting the installer open it. The authority must match a provider declared with the
            // package name plus ".FFFileProvider".
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName().concat(".FFFileProvider"), file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * An empty name returns false without a lookup. The uninstalled-packages flag also matches
     * packages removed with their data kept.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Both buttons dismiss the dialog and pass their own view id as the which argument. Back or
     * outside cancellation reports dialog_cancel. Callers must therefore compare against
     * R.id.dialog_ok, not the standard dialog button constants.
     */
    public static void showNetWorkNotWifiDialog(Context mContext, final DialogInterface.OnClickListener listener) {

        View mView = LayoutInflater.from(mContext).inflate(R.layout.ff_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(mView)
                .create();

        TextView messageView = mView.findViewById(R.id.dialog_message);

        messageView.setText("当前网络为非wifi环境，继续下载将消耗流量，是否继续？");

        mView.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                if (listener != null)
                    listener.onClick(dialog, R.id.dialog_ok);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                if (listener != null)
                    listener.onClick(dialog, R.id.dialog_cancel);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null)
                    listener.onClick(dialogInterface, R.id.dialog_cancel);
            }
        });

        dialog.show();
    }

    /**
     * Produces 32 lowercase hex characters. Each byte is masked to 0–255 and padded to two digits,
     * so 0x0A becomes "0a". If hashing or encoding fails, the input is returned unchanged.
     */
    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                int value = b & 0xFF;
                if (value < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(value));
            }
            s = sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // 失败时返回原字符串
        }

        return s;
    }

    /**
     * 获取某一路径剩余空间大小
     */
    public static long getFreeSpaceBytes(String filePath) {
        StatFs stat = new StatFs(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return stat.getAvailableBytes();
        } else {
            // Casting to long before multiplying keeps large volumes from overflowing int.
            return (long) stat.getAvailableBlocks() * stat.getBlockSize();
        }
    }

    /**
     * 检查是否有某一权限
     */
    public static boolean checkPermission(Context mContext, String permission) {
        return (mContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 删除下载的一些临时文件
     */
    public static void deleteTaskFiles(String targetFilePath, String tempFilePath) {
        // The temp file is deleted before the target. Null paths and absent files are skipped.
        deleteTempFile(tempFilePath);
        deleteTargetFile(targetFilePath);
    }

    public static void deleteTempFile(String tempPath) {
        if (tempPath == null) return;
        File tmpFile = new File(tempPath);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
    }

    public static void deleteTargetFile(String targetPath) {
        if (targetPath == null) return;
        File targetFile = new File(targetPath);
        if (targetFile.exists()) {
            targetFile.delete();
        }
    }

    /**
     * 判断app是否在前台
     */
    private static boolean isAppOnForeground(Context context) {

        // Returns false if any system service is unavailable, or if the screen is off or
        // non-interactive, before any process is examined. It returns true only when a process
        // named after the app's package has foreground importance.
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return false;
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) return false;

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        if (powerManager == null) return false;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if (!powerManager.isInteractive()) {
                return false;
            }
        } else {
            if (!powerManager.isScreenOn()) {
                return false;
            }
        }

        String packageName = context.getApplicationContext().getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance ==
                    ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }
}
