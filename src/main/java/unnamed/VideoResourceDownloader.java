/*
 * Downloads the full video and the touch GIF or WebP of a VideoInfo into the touch-ad directory,
 * and calls ResourceReadyCallback once the files it needs are on disk. Each resource's status
 * comes from the cached file first, then the stored record, then DownloadTaskManager; the resource
 * is then reused, started or resumed, and this object registers as listener under the URL.
 * Completions record a path per URL; for the "videoShake" show type the full video alone is
 * enough, otherwise both paths must be set. Failures retry through the same route, with one
 * counter shared by both resources.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.util.download.core.constant.DownloadStatus;

import java.io.File;

/**
 * <pre>
 * Description: 视频与GIF下载类
 * </pre>
 */
public class VideoResourceDownloader implements DownloadListener3 {

    public static final String TAG = "bla";

    private final DownloadRecordDao downloadDao;


    private String fullVideoUrl;
    private String fullVideoPath;

    private String touchGifUrl;
    private String touchGifPath;

    private int retryCount;

    private VideoInfo videoInfo;

    private ResourceReadyCallback readyCallback;

    public VideoResourceDownloader(VideoInfo videoInfo, ResourceReadyCallback callback) {
        downloadDao = new DownloadRecordDao();
        this.videoInfo = videoInfo;
        // A null VideoInfo leaves both URLs and the callback unset, so downloadResource skips the
        // empty URLs and onResourceFileReady ignores any result.
        if (videoInfo == null) {
            return;
        }
        this.readyCallback = callback;
        this.touchGifUrl = videoInfo.getTouchgifurl();
        this.fullVideoUrl = videoInfo.getFullvideourl();
    }


    public void start() {
        // Resets the shared retry budget; the touch GIF is requested before the full video.
        retryCount = 0;
        String touchGifSuffix = ImageUrlUtils.isWebp(this.touchGifUrl) ? ".webp" : ".gif";
        downloadResource(touchGifUrl, touchGifSuffix);
        downloadResource(fullVideoUrl, ".mp4");
    }

    public void cancel() {
        // 只暂停下载
        DownloadTaskManager.getInstance().pauseTask(touchGifUrl);
        DownloadTaskManager.getInstance().pauseTask(fullVideoUrl);
    }

    private void downloadResource(String url, String endSuffix) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(endSuffix)) {
            return;
        }
        // The suffix also selects the cached file that getResourceStatus looks up.
        String fileName = ChannelIdGenerator.toHashId(url) + endSuffix;
        DownloadStatus status = getResourceStatus(url, endSuffix);

        if (status == DownloadStatus.DOWNLOAD_STATUS_COMPLETED) {
            //已经下载成功
            File cacheFile = TouchAdFileUtil.getCachedFile(url, endSuffix);
            String absolutePath = null;
            if (cacheFile != null) {
                absolutePath = cacheFile.getAbsolutePath();
            }
            // A cached file is reported at once; a null path from getCachedFile is dropped by
            // onResourceFileReady.
            onResourceFileReady(url, fileName, absolutePath);
            AppLogger.verbose(TAG, "该资源已下载，url：" + url + " ，finalPath： " + absolutePath);
        } else if (status == null ||
                status == DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL ||
                status == DownloadStatus.DOWNLOAD_STATUS_PAUSE_FROM_LAST ||
                status == DownloadStatus.DOWNLOAD_STATUS_ERROR) {
            // A missing, deleted, left-over or failed download starts afresh as a type-2 record;
            // the record is not saved here.
            DownloadCoreBean downloadBean = new DownloadCoreBean(2, url, fileName);
            startDownloadTask(downloadBean);
        } else if (status == DownloadStatus.DOWNLOAD_STATUS_PAUSE) {
            AppLogger.verbose(TAG, "继续下载:" + url);
            // A paused task is resumed with the URL used as its id.
            DownloadTaskManager.getInstance().resumeTask(url);
        }

        // 在任务开始后添加监听
        DownloadTaskManager.getInstance().addListener(url, this);
    }


    private void startDownloadTask(DownloadCoreBean downloadBean) {
        if (downloadBean == null) {
            return;
        }
        String downloadUrl = downloadBean.getUrl();
        String name = downloadBean.getFileName();
        if (TextUtils.isEmpty(downloadBean.getFileName()) || TextUtils.isEmpty(downloadBean.getUrl())) {
            return;
        }
        AppLogger.verbose(TAG, "开始下载 downloadUrl : " + downloadUrl + " , name : " + name);

        // Passes no listener, so callbacks arrive only through the addListener call that follows;
        // files go to the touch-ad directory.
        DownloadTaskManager.getInstance().startDownload(downloadBean.getType(), downloadBean.getId(), downloadUrl,
                name, downloadBean.getTotalSize(), TouchAdFileUtil.getTouchAdDir().getPath(), null);
    }


    private DownloadStatus getResourceStatus(String url, String endSuffix) {
        // A cached file on disk settles the status before any record lookup.
        File cacheFile = TouchAdFileUtil.getCachedFile(url, endSuffix);
        if (cacheFile != null && cacheFile.exists()) {
            return DownloadStatus.DOWNLOAD_STATUS_COMPLETED;
        }

        DownloadCoreBean downloadBean = downloadDao.findByUrl(url);
        if (downloadBean == null) {
            // No stored record means the resource was never requested, and downloadResource then
            // starts it.
            return null;
        }
        if (DownloadFileUtils.isDownloaded(downloadBean)) {
            return DownloadStatus.DOWNLOAD_STATUS_COMPLETED;
            
        }

        DownloadStatus downloadStatus = DownloadTaskManager.getInstance().getTaskStatus(url);
        // A task marked completed whose record has no finished path is treated as deleted, so
        // downloadResource downloads it again.
        if (downloadStatus == DownloadStatus.DOWNLOAD_STATUS_COMPLETED && TextUtils.isEmpty(downloadBean.getFinishedFilePath())) {
            return DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL;
        }
        return downloadStatus;
    }

    @Override
    public void onDownloadStarted(String id, String fileName) {

    }

    @Override
    public void onDownloadFailed(String id, String url, String fileName) {
        AppLogger.verbose(TAG, " 下载失败，url：" + url + ",fileName:" + fileName);
        retryCount++;
        // The counter covers both resources; e.g. three GIF failures and three video failures make
        // the sixth failure stop all retries until start resets it.
        if (retryCount > 5) {
            return;
        }
        if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
            // The suffix is taken from the last dot, e.g. "abc.mp4" gives ".mp4", and the retry
            // re-runs the whole status check.
            String endSuffix = fileName.substring(fileName.lastIndexOf("."));
            if (!TextUtils.isEmpty(endSuffix)) {
                downloadResource(url, endSuffix);
                AppLogger.verbose(TAG, " 重试，url：" + url + " ，endSuffix：" + endSuffix + "，currentDownloadRetryCount：" + retryCount);
            }
        }
    }

    @Override
    public void onDownloadProgress(String id, String url, String fileName, long downloadSize, long length, int percent) {
    }

    @Override
    public void onDownloadSpeedUpdate(String id, String url, String fileName, long downloadSize, long length, int percent, long speed) {
    }

    @Override
    public void onDownloadComplete(String id, String url, String fileName, String filePath, long totalSize) {
        AppLogger.verbose(TAG, "下载完成，url：" + url + " ，finalPath： " + filePath);
        // The path reported by the task is used only if the file exists, which onResourceFileReady
        // checks.
        onResourceFileReady(url, fileName, filePath);
    }

    private void onResourceFileReady(String url, String fileName, String absolutePath) {
        if (videoInfo == null || TextUtils.isEmpty(absolutePath)) {
            return;
        }
        if (!(new File(absolutePath)).exists()) {
            return;
        }
        String showType = videoInfo.getShowType();
        //单视频，无需等待 touchGif
        if (TextUtils.equals(showType, "videoShake") && TextUtils.equals(url, fullVideoUrl)) {
            fullVideoPath = absolutePath;
            notifyReady(fullVideoPath, null);
            return;
        }

        // Any other URL leaves both paths unchanged.
        if (TextUtils.equals(url, fullVideoUrl)) {
            fullVideoPath = absolutePath;
        } else if (TextUtils.equals(url, touchGifUrl)) {
            touchGifPath = absolutePath;
        }

        // Fires only once both paths are set, so whichever resource arrives second triggers it.
        if (!TextUtils.isEmpty(fullVideoPath) && !TextUtils.isEmpty(touchGifPath)) {
            notifyReady(fullVideoPath, touchGifPath);
        }
    }

    @Override
    public void onDownloadPaused(String id, String url, String fileName, long downloadSize, long length, int percent) {
    }

    private void notifyReady(@NonNull String fullVideoFilePath, @Nullable String touchGifFilePath) {
        if (videoInfo == null || readyCallback == null) {
            return;
        }
        AppLogger.verbose(TAG, videoInfo.getShowType() + " 所有资源准备就绪，fullVideoFilePath：" + fullVideoFilePath + " ，touchGifFilePath： " + touchGifFilePath);
        // The callback receives no paths; they appear only in the log line.
        readyCallback.onReady();
    }
}
