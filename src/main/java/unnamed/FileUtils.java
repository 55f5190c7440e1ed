/*
 * Most of these file, package and clipboard helpers report failure by printing the exception and
 * returning false, null or nothing, rather than throwing. Directory deletion works by mutual
 * recursion: deleteRecursively empties a path through deleteDirectoryContents and then deletes it,
 * while deleteDirectoryContents calls both for each subdirectory. The download directories sit
 * under the app's external files dir and are created when first asked for. createInstallIntent
 * turns a downloaded APK into an installer intent.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.tortemex.news2.IfengNewsApp;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for a missing package; the catch then
            // leaves installed false, and a null context ends the same way.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            installed = packageInfo != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installed;
    }

    @Nullable
    public static String getArchivePackageName(Context context, String path) {
        String packageName = null;
        if (context == null || TextUtils.isEmpty(path)) return null;

        try {
            // Parses the APK file at path without installing it; an unreadable or non-APK file
            // yields null.
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (null != packageInfo) {
                packageName = packageInfo.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    public static void copyFile(String oldPath, String newPath) {

        FileInputStream inStream = null; //读入原文件
        FileOutputStream fs = null;

        try {
            inStream = new FileInputStream(oldPath);
            fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, which ends the loop; only the bytes actually read
            // are written.
            while ((length = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, length);
            }
            inStream.close();
            fs.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            // Runs after the explicit closes as well, where closing an already closed file stream
            // is a no-op; it also closes the streams when the copy threw.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyToClipboard(Context context, String content) {
        try {
            // Uses android.content.ClipboardManager on API 11 and up, else the older
            // android.text.ClipboardManager; both come from the same system service.
            boolean hasPos = DeviceUtil.isSdkAtLeast11();
            if (hasPos) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("copy", content);
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (null == closeable) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every file and subdirectory under path but keeps path itself. Returns true only if
     * at least one subdirectory was removed, so a directory holding only files still gives false.
     * An empty path, a missing path or a plain file also gives false.
     */
    public static boolean deleteDirectoryContents(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File dir = new File(path);
        if (!dir.exists()) {
            return false;
        }
        if (!dir.isDirectory()) {
            return false;
        }

        String[] tempList = dir.list();
        File temp;
        boolean isDirDel = false;
        for (int i = 0; i < tempList.length; i++) {
            // Avoids a doubled separator when the caller's path already ends with one.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                deleteDirectoryContents(path + File.separator + tempList[i]);
                deleteRecursively(path + File.separator + tempList[i]);
                isDirDel = true;
            }
        }
        return isDirDel;
    }

    /**
     * Empties the directory first because File.delete only removes empty directories. Given a
     * plain file, the first call returns false and the file itself is then deleted.
     */
    public static void deleteRecursively(String directory) {
        try {
            deleteDirectoryContents(directory);
            File file = new File(directory.toString());
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static File getAppDownloadDir() {
        // Created on demand under the app's external files dir; the mkdirs result is not checked.
        File file = new File(IfengNewsApp.getInstance().getExternalFilesDir(null), "download/app");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 删除 app 下载目录并清理缓存
     */
    public static void clearAppDownloadDir() {
        // getAppDownloadDir recreates the directory if it is missing just before it is deleted, so
        // the delete always has a path to work on.
        deleteRecursively(getAppDownloadDir().getAbsolutePath());
        new ApiCacheManager().clearCache();
    }

    public static File getVideoDownloadDir() {
        File file = new File(IfengNewsApp.getInstance().getExternalFilesDir(null), "download/video");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static void deleteDirectory(File directory) {
        if (null == directory) {
            return;
        }
        try {
            // Plain files are ignored here; deleteFile handles them. Failures of any kind, Error
            // included, are swallowed silently.
            if (directory.exists() && directory.isDirectory()) {
                deleteRecursively(directory.getAbsolutePath());
            }
        } catch (Throwable e) {

        }
    }

    public static void deleteFile(File file) {
        if (null == file) {
            return;
        }
        try {
            if (!file.exists()) {
                return;
            }
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Intent createInstallIntent(Context context, File file) {
        if (null == context || null == file || !file.exists()) {
            // Bad input gets an empty Intent instead of null, so callers need not null-check the
            // result.
            return new Intent();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N ? Uri.fromFile(file) : FileProvider.getUriForFile(context, context.getPackageName() + ".file_provider", file);
        // Lets the installer read the content URI without needing storage access of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        return intent;
    }
}
