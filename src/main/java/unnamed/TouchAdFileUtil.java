/*
 * Finds and clears locally cached touch-ad videos and images in a "touchAd" folder under the app's
 * files directory. Each file is named by an id derived from its URL plus an extension, so a
 * resource counts as cached only when that exact file exists.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortemex.news2.IfengNewsApp;

import java.io.File;

public class TouchAdFileUtil {

    /**
     * 触屏广告文件父目录
     */
    public static File getTouchAdDir() {
        // Builds the folder and creates it when missing; the result of mkdirs is not checked, so
        // the directory may still be absent afterwards.
        File dir = new File(IfengNewsApp.getInstance().getFilesDir().getPath() + File.separator + "touchAd");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 是否有缓存到本地
     * @param adType      类型
     * @param videoUrl    广告视频url
     * @param imgUrl      视频封面url
     * @return            是否有缓存到本地
     */
    public static boolean hasAdResource(String adType, String videoUrl, @Nullable String imgUrl) {
        String path = getVideoPath(videoUrl);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (TextUtils.equals(adType, "videoShake")) {
            //摇一摇广告只需要判断视频资源是否下载完毕
            return true;
        }

        // For other ad types the cover image must exist too; a null or empty imgUrl gives no path,
        // so the check returns false.
        path = getImagePath(imgUrl);
        return !TextUtils.isEmpty(path);
    }

    /**
     * 获取本地图片路径
     * @param imgUrl   图片url
     */
    public static String getImagePath(String imgUrl) {
        // Only WebP URLs use ".webp"; every other image URL is looked up with ".gif".
        String fileExt = ImageUrlUtils.isWebp(imgUrl) ? ".webp" : ".gif";
        File file = getCachedFile(imgUrl, fileExt);
        if (file != null && file.exists()) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * 获取本地视频路径
     * @param videoUrl 视频url
     */
    public static String getVideoPath(String videoUrl) {
        File file = getCachedFile(videoUrl, ".mp4");
        if (file != null && file.exists()) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     搜寻文件名为根据url得到的id的广告文件
     * @param url     广告视频或广告图片url
     * @param fileExt 广告视频扩展名或广告图片扩展名
     */
    public static File getCachedFile(String url, String fileExt) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileExt)) {
            // The same URL always gives the same file name, which is how the downloader and this
            // lookup meet; an empty URL or extension gives null.
            String fileName = ChannelIdGenerator.generateId(url) + fileExt;
            File dir = getTouchAdDir();
            File file = new File(dir, fileName);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    /**
     * 触屏广告数据，包括资源和下载下来的记录都清空
     */
    public static void clearAll() {
        // Files are deleted first, then the download records of file type 2; an exception from the
        // record deletion is printed and not rethrown.
        FileUtils.deleteRecursively(getTouchAdDir().getAbsolutePath());
        try {
            new DownloadRecordDao().deleteByFileType(2);
            AppLogger.verbose(VideoResourceDownloader.TAG, "clearAllDownloadAdData");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
