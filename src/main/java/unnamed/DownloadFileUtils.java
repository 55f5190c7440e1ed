/*
 * Checks download URLs, picks collision-free file names for APK and MP4 downloads, turns finished
 * ".itmp" temporary files into final files, and maps a task's DownloadStatus onto a
 * ProgressButton. Name generation and fileNameExists work together: a candidate name counts as
 * taken when either the final file or its ".itmp" twin is present, so resolveFinalFile can later
 * strip ".itmp" without a clash. updateButton reads live status from AppDownloadManager and live
 * progress from DownloadTaskManager, and asks ApkDownloadManager whether the bean's app is
 * installed. Type 1 is handled as APK and type 3 as video throughout.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.util.download.core.constant.DownloadStatus;
import com.tortemex.news2.widget.ProgressButton;
import com.calrebex.news.R;

import java.io.File;

/**
 * <pre>
 * Description: 下载文件相关工具类
 * </pre>
 */
public class DownloadFileUtils {

    /**
     * 校验下载链接是否合法
     *
     * @param downloadUrl
     * @return true 链接合法，false 链接不合法
     */
    public static boolean isValidDownloadUrl(String downloadUrl) {
        // Empty or null input fails first; only the http and https schemes pass, so an ftp link or
        // a bare file path is rejected.
        return !TextUtils.isEmpty(downloadUrl) && (URLUtil.isHttpUrl(downloadUrl) ||
                URLUtil.isHttpsUrl(downloadUrl));
    }

    /**
     * 校验文件是否已下载，已下载返回文件路径
     *
     * @param saveDir
     * @param fileName
     * @param type     1 为apk，3 为视频
     * @return
     */
    public static String resolveFinalFile(String saveDir, String fileName, int type) {
        // A missing directory or name yields null, meaning "not downloaded".
        if (TextUtils.isEmpty(saveDir) || TextUtils.isEmpty(fileName)) {
            return null;
        }

        File targetFile = new File(saveDir, fileName);
        // A zero-length file is treated as absent, so an empty leftover never counts as finished.
        if (!targetFile.exists() || targetFile.length() == 0L) {
            return null;
        }
        try {
            // A ".itmp" name marks a temporary download file; the final name drops that suffix,
            // e.g. "game.apk.itmp" becomes "game.apk".
            if (fileName.endsWith(".itmp")) {
                int endIndex = fileName.indexOf(".itmp");
                String rawFileName = fileName.substring(0, endIndex);
                File renameFile = new File(saveDir, rawFileName);
                // When the stripped name is already taken, a timestamp name replaces it for types
                // 1 and 3; any other type keeps the taken name, the check below then fails and
                // null is returned.
                if(renameFile.exists()) {
                    if(type == 1) {
                        rawFileName = generateTimestampName() + ".apk";
                    } else if(type == 3) {
                        rawFileName = generateTimestampName() + ".mp4";
                    }
                    renameFile = new File(saveDir, rawFileName);
                }
                // Renames only onto a free name; a failed rename falls through to the final return
                // of null.
                if(!renameFile.exists()) {
                    boolean result = targetFile.renameTo(renameFile);
                    if(result) {
                        // 重命名成功
                        return renameFile.getAbsolutePath();
                    }
                }
            } else {
                // The suffix checks ignore case, so "Movie.MP4" counts as a finished video for
                // type 3, while an ".apk" file passed with type 3 does not.
                boolean isApkFile = type == 1
                        && fileName.toLowerCase().endsWith(".apk");
                boolean isVideoFile = type == 3
                        && fileName.toLowerCase().endsWith(".mp4");
                if ( isApkFile || isVideoFile) {
                    // 是.apk或mp4结尾的有效文件，视为下载完成
                    return targetFile.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * 解析apk文件名字
     *
     * @param name
     * @return
     */
    public static String resolveApkPath(String name) {
        // Returns a name only, not a full path; the app download directory is used solely to
        // detect collisions.
        return generateUniqueFileName(
                FileUtils.getAppDownloadDir().getPath(),
                name,
                ".apk");
    }

    /**
     * 解析视频文件名字
     *
     * @param name
     * @return
     */
    public static String resolveMp4Path(String name) {
        return generateUniqueFileName(
                FileUtils.getVideoDownloadDir().getPath(),
                name,
                ".mp4");
    }



    /**
     * 按照传进来的文件全名校验生成不重复的文件名，适用于apk 和视频的重复
     * @param saveDir 文件路径
     * @param targetName 目标文件名
     * @param suffix     .apk / .mp4等
     * @return
     */
    public static String generateUniqueFileName(String saveDir, String targetName, String suffix) {
        // Without a directory no collision check is possible, and the timestamp name is returned
        // with no suffix.
        if (TextUtils.isEmpty(saveDir)) {
            return generateTimestampName();
        }
        if (TextUtils.isEmpty(targetName)) {
            targetName = generateTimestampName();
        }

        // Lower-cases and trims the name, then removes the suffix so it can be added back after
        // the counter; e.g. " Game.APK" with ".apk" becomes "game".
        String fileName = targetName.toLowerCase().trim();
        if(fileName.endsWith(suffix)) {
            int endIndex = fileName.indexOf(suffix);
            fileName = fileName.substring(0,endIndex);
        }
        String sameFileNameSplit = "";
        // Tries "game.apk", then "game(1).apk" and so on up to "game(199).apk"; the first name
        // free of both the final and the temporary file wins.
        for (int i = 0; i < 200; i++) {
            if (i > 0) {
                sameFileNameSplit = "(" + i + ")";
            }
            String newName = fileName + sameFileNameSplit + suffix;
            if (!fileNameExists(saveDir, newName)) {
                return newName;
            }
        }
        // After 200 taken candidates, a timestamp name with the suffix is used.
        return generateTimestampName() + suffix;
    }

    /**
     * 判断该文件或其临时文件是否已经存在
     *
     * @param saveDir
     * @param fileName
     * @return
     */
    private static boolean fileNameExists(@NonNull String saveDir, @NonNull String fileName) {
        File file = new File(saveDir, fileName);
        // The temporary name is the candidate plus ".itmp", the same suffix that resolveFinalFile
        // strips.
        File tempFile = new File(saveDir, fileName + ".itmp");
        return file.exists() || tempFile.exists();
    }


    public static String stripExtension(String url) {
        if (!TextUtils.isEmpty(url)) {
            int index = url.lastIndexOf(".");
            // index > 0 leaves a name whose only dot is its first character unchanged; e.g.
            // "video.mp4" becomes "video" and "file" stays as it is.
            if (index > 0) {
                url = url.substring(0, index);
            }
        }
        return url;

    }


    /**
     * 生成时间戳名称
     *
     * @return
     */
    public static String generateTimestampName() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        int len = timestamp.length();
        // Keeps the last 8 digits of the millisecond clock, so the value wraps every 10^8 ms.
        if (len > 8) {
            return timestamp.substring(len - 8, len);
        }
        return timestamp;
    }


    public static boolean isDownloaded(DownloadCoreBean downloadBean) {
        // A bean counts as downloaded only when its percent reaches 100, both names are set, and
        // the finished file still exists on disk.
        if (downloadBean != null &&
                downloadBean.getFinishedPercent() >= 100 &&
                !TextUtils.isEmpty(downloadBean.getFileName()) &&
                !TextUtils.isEmpty(downloadBean.getFinishedFilePath())) {
            File file = new File(downloadBean.getFinishedFilePath());
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }


    public static String defaultIfEmpty(String text, String defaultText) {
        if (!TextUtils.isEmpty(text)) {
            return text;
        } else {
            return defaultText;
        }
    }
    public static void updateButton(ProgressButton btnDown, String title, String url) {
        // Without a bean the installed check is skipped, so an unstarted or deleted download shows
        // the default title.
        updateButton(btnDown, title, url, null);
    }
    /**
     * 更新button状态
     *
     * @param btnDown
     * @param defaultTitle
     * @param url
     */
    public static void updateButton(ProgressButton btnDown, String defaultTitle, String url, DownloadCoreBean downloadBean) {
        if (btnDown == null) {
            return;
        }
        Context context = btnDown.getContext();
        if (context == null) {
            return;
        }
        // An empty title falls back to the "download now" string resource.
        if(TextUtils.isEmpty(defaultTitle)) {
            defaultTitle = context.getResources().getString(R.string.download_now);
        }
        DownloadStatus downloadStatus = AppDownloadManager.getInstance().getDownloadStatus(url);
        // No status, or a finished file that was deleted, shows as a fresh download unless the
        // bean's app is reported installed.
        if (downloadStatus == null || downloadStatus == DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL) {


            if (downloadBean == null) {
                btnDown.setNormalState(defaultTitle);
            } else {
                boolean flag = new ApkDownloadManager().isBeanInstalled(downloadBean);
                if(flag) {
                    btnDown.setFinishState(context.getResources().getString(R.string.already_install));
                } else {
                    btnDown.setNormalState(defaultTitle);
                }
            }
        }else if (DownloadStatus.DOWNLOAD_STATUS_PAUSE == downloadStatus ||
                DownloadStatus.DOWNLOAD_STATUS_PAUSE_FROM_LAST == downloadStatus ) {
            btnDown.setPauseState(context.getResources().getString(R.string.resume_download));
        } else if (DownloadStatus.DOWNLOAD_STATUS_WAITING == downloadStatus ||
                DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING == downloadStatus) {
            // Waiting and running tasks show the in-memory percent, which is 0 when
            // DownloadTaskManager holds no task for this url.
            btnDown.setProgress(DownloadTaskManager.getInstance().getTaskProgress(url));
        } else if (DownloadStatus.DOWNLOAD_STATUS_ERROR == downloadStatus) {
            // An error puts the button back in its normal state, labelled for retry.
            btnDown.setNormalState(context.getResources().getString(R.string.retry));
        } else if (DownloadStatus.DOWNLOAD_STATUS_COMPLETED == downloadStatus) {

            // A completed download shows "already installed" or "install now"; any status not
            // matched above leaves the button unchanged.
            if (downloadBean != null) {
                boolean flag = new ApkDownloadManager().isBeanInstalled(downloadBean);
                if(flag) {
                    btnDown.setFinishState(context.getResources().getString(R.string.already_install));
                } else {
                    btnDown.setFinishState(context.getResources().getString(R.string.install_now));
                }
            } else {
                    btnDown.setFinishState(context.getResources().getString(R.string.install_now));
            }
        }
    }



}
