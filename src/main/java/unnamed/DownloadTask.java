/*
 * Downloads one URL into a file on a worker thread, resuming from the byte offset kept in a stored
 * record, and reports status and progress to registered listeners on the main thread. run() marks
 * the task running and checks the target path, then loops. Each attempt reads the stored record,
 * checks the ".itmp" partial file, and sends a ranged HTTP request whose body is appended to that
 * file. Failures raise a retry counter with a pause between tries. The loop ends when status
 * becomes pause, cancel, completed or error, and every pass saves progress and posts the status.
 * The fields status, downloadSize and percent are written by the worker and read by the
 * main-thread handler and by callers of pause and cancel.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.util.download.core.constant.DownloadError;
import com.tortemex.news2.util.download.core.constant.DownloadStatus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask implements Runnable {

    /**
     * Falls back to url when empty in the constructor; it is the key for taskMap and for the
     * stored-record lookups and deletes.
     */
    private String id;
    private int taskType;
    private String url;
    private String fileName;
    private String saveDir;
    private int networkType;
    private DownloadCoreBean taskInfo;
    /**
     * True only while run() executes; the finally block resets it even when an attempt throws.
     */
    public AtomicBoolean running = new AtomicBoolean(false);

    /**
     * 文件总大小
     */
    private long totalSize;
    /**
     * 下载大小
     */
    private long downloadSize;
    /**
     *  文件下载进度 0-100
     */
    private int percent;

    /**
     * Failed attempts allowed before downloadLoop forces ERROR. With 5, handleError sleeps after
     * failures one to four, and the fifth failure ends the loop without sleeping.
     */
    private int maxRetry = 5;
    /**
     * Starts as WAITING so that downloadLoop's condition admits the first pass.
     */
    private DownloadStatus status = DownloadStatus.DOWNLOAD_STATUS_WAITING;
    private int retryCount = 0;

    private OkHttpClient httpClient;

    private DownloadRecordDao dao;
    /**
     * Shared list passed in by the caller; soft references let listeners be collected, so every
     * notify method skips null entries and cleared referents.
     */
    private CopyOnWriteArrayList<SoftReference<DownloadListener3>> listeners;
    private ConcurrentHashMap<String, DownloadTask> taskMap;

    /**
     * Set only in checkAndStart as saveDir + "/" + fileName; getCurrentStatus uses it to check
     * that a completed file still exists.
     */
    private String finalPath;
    private BufferPool bufferPool;

    /**
     * downloadSize at the previous progress tick, used by computeSpeed.
     */
    private long lastDownloadSize;

    DownloadTask(int taskType, String id, String url, String fileName, String saveDir, int networkType, BufferPool pool,
                 DownloadCoreBean downloadCoreBean, CopyOnWriteArrayList<SoftReference<DownloadListener3>> listeners,
                 ConcurrentHashMap<String, DownloadTask> taskMap) {
        this.listeners = listeners;
        this.taskMap = taskMap;
        if (this.listeners == null) {
            this.listeners = new CopyOnWriteArrayList<>();
        }
        this.taskType = taskType;
        this.id = id;
        this.url = url;
        if (TextUtils.isEmpty(id)) {
            this.id = url;
        }

        this.fileName = fileName;
        this.saveDir = saveDir;
        this.networkType = networkType;
        this.bufferPool = pool;

        this.dao = new DownloadRecordDao();
        this.httpClient = DownloadTaskManager.getInstance().getOkHttpClient();
        // restoreProgress fills only the task's own size fields. initTaskInfo then builds a fresh
        // bean from type, url, fileName, id, saveDir and networkType, so the restored sizes are
        // not copied into taskInfo.
        this.restoreProgress(downloadCoreBean);
        this.initTaskInfo();
        this.initMaxRetry();
    }

    private void initMaxRetry() {
        // 类型为 3 的任务只尝试一次
        if (taskType == 3) {
            maxRetry = 1;
        }
    }

    /**
     * Restores nothing unless both sizes are positive. A percent outside 0..100 is dropped and the
     * field stays 0, for example 120 leaves percent at 0 while the sizes are still copied.
     */
    private void restoreProgress(DownloadCoreBean downloadCoreBean) {
        if (downloadCoreBean == null) {
            return;
        }
        long downloadSize = downloadCoreBean.getDownloadSize();
        long totalSize = downloadCoreBean.getTotalSize();
        if (downloadSize <= 0 || totalSize <= 0) {
            return;
        }
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
        int percent = downloadCoreBean.getFinishedPercent();
        if (percent >= 0 && percent <= 100) {
            this.percent = percent;
        }
    }

    private void initTaskInfo() {
        taskInfo = new DownloadCoreBean(taskType, url, fileName);
        taskInfo.setId(id);
        taskInfo.setSaveDir(saveDir);
        taskInfo.setNetworkType(networkType);
    }

    int getTaskType() {
        return taskType;
    }

    /**
     * Reports COMPLETED only if finalPath names an existing file longer than zero bytes, otherwise
     * COMPLETED_FILE_IS_DEL; every other status is returned unchanged.
     */
    DownloadStatus getCurrentStatus() {
        if (status == DownloadStatus.DOWNLOAD_STATUS_COMPLETED) {
            if (!TextUtils.isEmpty(finalPath)) {
                File file = new File(finalPath);
                if (!file.exists() || file.length() <= 0) {
                    return DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL;
                }
            } else {
                return DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL;
            }
            return DownloadStatus.DOWNLOAD_STATUS_COMPLETED;
        }
        return status;
    }

    /**
     * Drops all pending handler messages, including the progress tick, empties the listener list
     * and removes this task from the shared map. For error, downloading or waiting it also clears
     * the paused-by-user flag in memory and in the store.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (listeners != null) {
            listeners.clear();
        }
        if (!TextUtils.isEmpty(id) && taskMap != null) {
            taskMap.remove(id);
        }
        if (getCurrentStatus() == DownloadStatus.DOWNLOAD_STATUS_ERROR
                || getCurrentStatus() == DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING
                || getCurrentStatus() == DownloadStatus.DOWNLOAD_STATUS_WAITING) {
            taskInfo.setPauseByUser(false);
            dao.setPausedByUser(url, false);
        }
    }

    @Override
    public void run() {
        try {
            running.set(true);
            checkAndStart();
        } finally {
            running.set(false);
        }
    }

    /**
     * A task paused or cancelled before it starts only saves and posts its status. An empty
     * saveDir or fileName sets ERROR, and handleError may sleep 3000 ms on this thread before the
     * ERROR branch below returns.
     */
    private void checkAndStart() {
        if (status == DownloadStatus.DOWNLOAD_STATUS_PAUSE
                || status == DownloadStatus.DOWNLOAD_STATUS_CANCEL) {
            saveProgress();
            notifyStatus();
            return;
        }
        if (TextUtils.isEmpty(saveDir) || TextUtils.isEmpty(fileName)) {
            AppLogger.verbose("DownLoadTask", "fileName = " + fileName + ", ERROR : saveDir = " + saveDir + " , fileName = " + fileName);
            status = DownloadStatus.DOWNLOAD_STATUS_ERROR;
            handleError(DownloadError.DOWNLOAD_ERROR_FILE_CANT_CREATE, "saveDir or fileName is null");
        }
        if (status == DownloadStatus.DOWNLOAD_STATUS_ERROR) {
            saveProgress();
            notifyStatus();
            return;
        }
        finalPath = saveDir + "/" + fileName;
        this.taskInfo.setFinishedFilePath(finalPath);
        downloadLoop();
    }

    /**
     * Each pass is one attempt. Because every return inside try still runs finally, the paths that
     * leave early (network loss, file already complete) still save progress and post a status.
     */
    private void downloadLoop() {
        while (status != DownloadStatus.DOWNLOAD_STATUS_PAUSE && status != DownloadStatus.DOWNLOAD_STATUS_CANCEL && status != DownloadStatus.DOWNLOAD_STATUS_COMPLETED && status != DownloadStatus.DOWNLOAD_STATUS_ERROR) {
            AppLogger.verbose("DownLoadTask", "fileName = " + fileName + ", start download , retryCount = " + retryCount);
            try {
                if (!NetworkUtil.isNetworkAvailable()) {
                    AppLogger.verbose("DownLoadTask", "fileName = " + fileName + ", network is not ok");
                    // pause() already posts PAUSE, and the finally block below posts it a second
                    // time.
                    pause();
                    return;
                }
                // The stored record is looked up with id, which equals url when no id was given.
                DownloadCoreBean record = dao.findByUrl(id);
                String tmpPath = finalPath + ".itmp";
                File tmpFile = new File(tmpPath);
                // Resume branch: taskInfo is replaced by the stored record, so later saves write
                // that record. If the partial file already holds exactly the recorded total, the
                // task completes without a request.
                if (record != null && record.getTotalSize() > 0) {
                    //断点续传
                    taskInfo = record;
                    //临时文件已完整时直接视为下载完成
                    if (tmpFile.exists()) {
                        downloadSize = tmpFile.length();
                        if (downloadSize > 0 && taskInfo.getTotalSize() == downloadSize) {
                            status = DownloadStatus.DOWNLOAD_STATUS_COMPLETED;
                            percent = 100;
                            return;
                        }
                    }
                } else {
                    // No usable record, so the download starts from zero and any leftover partial
                    // file is discarded.
                    downloadSize = 0;
                    tmpFile.delete();
                }
                taskInfo.setPauseByUser(false);
                downloadToFile(tmpPath);
            } catch (FileNotFoundException e) {
                handleError(DownloadError.DOWNLOAD_ERROR_FILE_CANT_CREATE, e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                handleError(DownloadError.DOWNLOAD_ERROR_IO_EXCEPTION, e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                handleError(DownloadError.DOWNLOAD_ERROR_OTHER_EXCEPTION, e.getMessage());
                e.printStackTrace();
            } finally {
                // Progress is saved after every attempt. Once retryCount reaches maxRetry the
                // status becomes ERROR, which ends the loop. A posted DOWNLOADING status falls to
                // the handler's default branch and calls no listener.
                saveProgress();
                if (retryCount >= maxRetry) {
                    status = DownloadStatus.DOWNLOAD_STATUS_ERROR;
                    AppLogger.warn("DownLoadTask", String.format("download retry=%s, id=%s, url=%s", retryCount, id, url));
                }
                notifyStatus();
            }
        }
    }

    /**
     * On completion, stores 100% and totalSize and has DownloadFileUtils resolve the ".itmp" file
     * from taskInfo's saveDir and fileName. After a resume these come from the stored record. An
     * empty result only counts a failure through handleError, and status stays COMPLETED.
     */
    private void saveProgress() {
        if (status == DownloadStatus.DOWNLOAD_STATUS_COMPLETED) {
            taskInfo.setFinishedPercent(100);
            taskInfo.setDownloadSize(totalSize);
            String ret = DownloadFileUtils.resolveFinalFile(taskInfo.getSaveDir(), taskInfo.getFileName() + ".itmp", taskType);
            if (TextUtils.isEmpty(ret)) {
                handleError(DownloadError.DOWNLOAD_ERROR_FILE_CANT_CREATE, "finalPath is null");
            }
        } else {
            taskInfo.setFinishedPercent(percent);
            taskInfo.setDownloadSize(downloadSize);
        }
        taskInfo.setLastChangedTime(System.currentTimeMillis());
        dao.save(taskInfo);
    }

    /**
     * 错误重试
     * @param downloadError
     * @param errMsg
     */
    @WorkerThread
    private void handleError(DownloadError downloadError, String errMsg) {
        // Never changes status itself; downloadLoop's finally block turns the count into ERROR.
        // The 3-second sleep blocks the calling worker thread.
        if (downloadError == null) {
            downloadError = DownloadError.DOWNLOAD_ERROR_OTHER_EXCEPTION;
        }
        retryCount++;
        if (retryCount < maxRetry) {
            SystemClock.sleep(3000);
        }
        AppLogger.warn("DownLoadTask", String.format("onError id=%s, error=%s, errMsg=%s", id, downloadError, errMsg));
    }

    /**
     * Requests bytes from the current offset onward, for example "bytes=4000-", so that only the
     * missing tail is sent.
     */
    private void downloadToFile(String tmpPath) throws IOException {
        InputStream inputStream = null;
        RandomAccessFile accessFile = null;
        ResponseBody body = null;
        Response response = null;
        byte[] buffer = null;
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .header("RANGE", "bytes=" + downloadSize + "-")
                    .header("Connection", "close")
                    .build();
            response = httpClient.newCall(request).execute();
            body = response.body();
            // A 200, or a 206 without Content-Range, is taken as the whole body, so the offset and
            // partial file are reset first. For example, downloadSize 4000 with a 200 restarts
            // writing at 0.
            if (body != null && (response.code() == 206 || response.code() == 200)) {
                if (response.code() == 200 ||
                        (response.code() == 206 && TextUtils.isEmpty(response.headers().get("Content-Range")))) {
                    // 服务器未按 Range 续传，从头开始下载
                    resetDownload(tmpPath);
                }
                long contentLength = body.contentLength();
                inputStream = body.byteStream();
                // A 2 KiB buffer is taken from the pool when there is one; the finally block
                // returns it only in that case.
                if (this.bufferPool != null) {
                    buffer = bufferPool.obtain(2 * 1024);
                } else {
                    buffer = new byte[2 * 1024];
                }
                long currentSize = downloadSize;
                boolean isflag = false;

                // Total size is taken from the response only when the record has none. On a
                // resumed 206 the recorded total stays, because contentLength is then only the
                // remainder: total 10000 resumed at 4000 gives contentLength 6000, and totalSize
                // stays 10000.
                if (taskInfo.getTotalSize() <= 0) {
                    taskInfo.setTotalSize(contentLength);
                    taskInfo.setLastChangedTime(System.currentTimeMillis());
                    dao.save(taskInfo);
                }
                totalSize = taskInfo.getTotalSize();
                if (totalSize == 0) {
                    handleError(DownloadError.DOWNLOAD_ERROR_REQUEST_FAIL, "contentLength = " + contentLength);
                    return;
                }
                // A pause or cancel that arrived during the request ends the attempt before
                // anything is written.
                if (status == DownloadStatus.DOWNLOAD_STATUS_PAUSE
                        || status == DownloadStatus.DOWNLOAD_STATUS_CANCEL) {
                    return;
                }
                status = DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING;
                // Starts the once-a-second progress tick, which notifyDownloading keeps
                // rescheduling while status is DOWNLOADING.
                scheduleProgress();

                int length;
                // "rwd" writes content to storage synchronously. The seek makes new bytes follow
                // what the partial file already holds.
                accessFile = new RandomAccessFile(tmpPath, "rwd");
                accessFile.seek(downloadSize);
                File tmpFile = new File(tmpPath);
                while (true) {
                    length = inputStream.read(buffer);
                    if (length == -1) {
                        break;
                    }
                    // Status is checked before every chunk, so a pause or cancel from another
                    // thread stops writing at the next read and leaves the partial file for a
                    // later resume.
                    if (status == DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING) {
                        // The partial file must exist and match downloadSize in length. Otherwise
                        // the recorded total is zeroed and the attempt fails, so the next attempt
                        // finds no usable record and restarts from zero.
                        if (tmpFile.exists()
                                && downloadSize == tmpFile.length()) {
                            currentSize += length;
                            accessFile.write(buffer, 0, length);
                            downloadSize = currentSize;
                            // Persists the size once, after the first chunk of each attempt; later
                            // sizes are saved by downloadLoop's finally block.
                            if (!isflag) {
                                taskInfo.setDownloadSize(downloadSize);
                                taskInfo.setLastChangedTime(System.currentTimeMillis());
                                dao.save(taskInfo);
                                isflag = true;
                            }
                            // The arithmetic is long integer division before the float conversion,
                            // for example 5120 * 100 / 20480 = 25.
                            float progress = (((downloadSize) * 100)) / totalSize;
                            percent = (int) progress;
                            // A value over 100 means more bytes arrived than totalSize allows; the
                            // attempt fails.
                            if (percent > 100 || progress < 0) {
                                handleError(DownloadError.DOWNLOAD_ERROR_OTHER_EXCEPTION, "percent error");
                                return;
                            }
                        } else {
                            taskInfo.setTotalSize(0);
                            taskInfo.setLastChangedTime(System.currentTimeMillis());
                            dao.save(taskInfo);
                            handleError(DownloadError.DOWNLOAD_ERROR_FILE_IS_NOT_FOUND,
                                    "tempFile is error");
                            return;
                        }
                    } else {
                        return;
                    }
                }
                // End of stream marks the task complete; downloadLoop's finally then saves through
                // the completion branch of saveProgress.
                status = DownloadStatus.DOWNLOAD_STATUS_COMPLETED;
                AppLogger.verbose("DownLoadTask", "fileName = " + fileName + ", download complete. url = " + url);
            } else {
                if (response.code() == 416) {
                    // For 416 (range not satisfiable), the total is zeroed in taskInfo and saved
                    // by saveProgress, so the next attempt finds no usable record and starts from
                    // zero.
                    resetDownload(tmpPath);
                }
                handleError(DownloadError.DOWNLOAD_ERROR_REQUEST_FAIL, "response code = " + response.code() + ", url = " + url);
            }
        } finally {
            FileUtils.closeQuietly(accessFile);
            FileUtils.closeQuietly(inputStream);
            FileUtils.closeQuietly(body);
            FileUtils.closeQuietly(response);
            if (buffer != null && bufferPool != null) {
                bufferPool.recycle(buffer);
            }
        }
    }

    /**
     * Clears only the in-memory total and offset and deletes the partial file; the next save
     * persists the zero total.
     */
    private void resetDownload(@NonNull String tmp) {
        taskInfo.setTotalSize(0);
        downloadSize = 0;
        File delFile = new File(tmp);
        delFile.delete();
    }

    public int getPercent() {
        return percent;
    }

    boolean isPausedByUser() {
        if (null == taskInfo) {
            return false;
        }
        return taskInfo.isPauseByUser();
    }

    /**
     * The worker sees the new status at its next chunk or loop check.
     */
    public void pause() {
        taskInfo.setPauseByUser(true);
        dao.setPausedByUser(url, true);
        status = DownloadStatus.DOWNLOAD_STATUS_PAUSE;
        notifyStatus();
    }

    /**
     * Resets the retry budget and sets WAITING so that run can be executed again. On a mobile
     * network the networkType field becomes 1, but taskInfo is not updated here.
     */
    void requeue() {
        retryCount = 0;
        if (NetworkUtil.isMobileNetwork()) {
            networkType = 1;
        }
        taskInfo.setPauseByUser(false);
        dao.setPausedByUser(url, false);
        status = DownloadStatus.DOWNLOAD_STATUS_WAITING;
        notifyStatus();
    }

    /**
     * Only changes status. The CANCEL message, and so notifyCancel, is posted later by
     * checkAndStart or by downloadLoop's finally block.
     */
    public void cancel() {
        status = DownloadStatus.DOWNLOAD_STATUS_CANCEL;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 回调通知
    ///////////////////////////////////////////////////////////////////////////
    private static final int MESSAGE_STATUS = 0;
    private static final int MESSAGE_PROGRESS = 1;

    /**
     * Bound to the main looper, so every listener callback runs on the main thread; messages are
     * ignored when id or fileName is empty.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(fileName)) {
                return;
            }
            if (msg.what == MESSAGE_PROGRESS) {
                if (status == DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING) {
                    notifyDownloading();
                }
            } else {
                // A status message carries the status at posting time, while a progress message
                // reads the live field.
                DownloadStatus status = (DownloadStatus) msg.obj;
                switch (status) {
                    case DOWNLOAD_STATUS_COMPLETED:
                        notifySuccess();
                        break;
                    case DOWNLOAD_STATUS_CANCEL:
                        notifyCancel();
                        break;
                    case DOWNLOAD_STATUS_WAITING:
                        notifyWaiting();
                        break;
                    case DOWNLOAD_STATUS_PAUSE:
                        notifyPause();
                        break;
                    case DOWNLOAD_STATUS_ERROR:
                        notifyError();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Can be called from any thread; it only enqueues a message.
     */
    public void notifyStatus() {
        handler.obtainMessage(MESSAGE_STATUS, status).sendToTarget();
    }

    /**
     * Removing before sending keeps at most one progress tick pending.
     */
    private void scheduleProgress() {
        handler.removeMessages(MESSAGE_PROGRESS);
        handler.sendEmptyMessageDelayed(MESSAGE_PROGRESS, 1000);
    }

    /**
     * Reports waiting through onDownloadPaused, passing -1 as the percent.
     */
    private void notifyWaiting() {
        for (SoftReference<DownloadListener3> downloadListener3SoftReference : listeners) {
            if (downloadListener3SoftReference == null) {
                continue;
            }
            DownloadListener3 listener3 = downloadListener3SoftReference.get();
            if (listener3 != null && taskInfo != null) {
                listener3.onDownloadPaused(id, url, fileName, downloadSize, totalSize, -1);
                AppLogger.verbose("DownLoadTask", String.format("onWaiting\uff1alistener=%s, id=%s, fileName=%s, percent=%s", listener3.getClass().getSimpleName(), id, fileName, percent));
            }
        }
    }

    private void notifyPause() {
        for (SoftReference<DownloadListener3> downloadListener3SoftReference : listeners) {
            if (downloadListener3SoftReference == null) {
                continue;
            }
            DownloadListener3 listener3 = downloadListener3SoftReference.get();
            if (listener3 != null && taskInfo != null) {
                listener3.onDownloadPaused(id, url, fileName, downloadSize, totalSize, percent);
                AppLogger.verbose("DownLoadTask", String.format("onPause\uff1alistener=%s, id=%s, fileName=%s, percent=%s", listener3.getClass().getSimpleName(), id, fileName, percent));
            }
        }
    }

    /**
     * release() runs after the callbacks, which empties the listener list and removes the task
     * from the map.
     */
    private void notifySuccess() {
        for (SoftReference<DownloadListener3> downloadListener3SoftReference : listeners) {
            if (downloadListener3SoftReference == null) {
                continue;
            }
            DownloadListener3 listener3 = downloadListener3SoftReference.get();
            if (listener3 != null && taskInfo != null) {
                listener3.onDownloadComplete(id, url, fileName, finalPath, totalSize);
                AppLogger.info("DownLoadTask", String.format("onDownloadSuccess\uff1alistener=%s, id=%s, finalPath=%s", listener3.getClass().getSimpleName(), id, finalPath));
            }
        }
        release();
    }

    /**
     * Calls onDownloadStarted on each listener, then releases the task and deletes its stored
     * record by id.
     */
    private void notifyCancel() {
        for (SoftReference<DownloadListener3> downloadListener3SoftReference : listeners) {
            if (downloadListener3SoftReference == null) {
                continue;
            }
            DownloadListener3 listener3 = downloadListener3SoftReference.get();
            if (listener3 != null) {
                listener3.onDownloadStarted(id, url);
                AppLogger.warn("DownLoadTask", String.format("onCancel\uff1alistener=%s, id=%s, fileName=%s", listener3.getClass().getSimpleName(), id, fileName));
            }
        }
        AppLogger.verbose("DownLoadTask", "fileName = " + fileName + ", cancel. url = " + url);
        release();
        if (!TextUtils.isEmpty(id)) {
            dao.deleteByUrl(id);
        }
    }

    private void notifyError() {
        // Resets the counter so that a later run gets the full retry budget.
        retryCount = 0;
        for (SoftReference<DownloadListener3> downloadListener3SoftReference : listeners) {
            if (downloadListener3SoftReference == null) {
                continue;
            }
            DownloadListener3 listener3 = downloadListener3SoftReference.get();
            if (listener3 != null) {
                listener3.onDownloadFailed(id, url, fileName);
                AppLogger.error("DownLoadTask", String.format("onError\uff1alistener=%s, id=%s, fileName=%s", listener3.getClass().getSimpleName(), id, fileName));
            }
        }
    }

    private void notifyDownloading() {
        // Rescheduling first keeps ticks coming. Because ticks are 1000 ms apart, the speed is
        // roughly bytes per second.
        scheduleProgress();
        long netSpeed = computeSpeed();
        for (SoftReference<DownloadListener3> downloadListener3SoftReference : listeners) {
            if (downloadListener3SoftReference == null) {
                continue;
            }
            DownloadListener3 listener3 = downloadListener3SoftReference.get();
            if (listener3 != null) {
                listener3.onDownloadSpeedUpdate(id, url, fileName, downloadSize, totalSize, percent, netSpeed);
                AppLogger.verbose("DownLoadTask", String.format("onDownloading\uff1alistener=%s, %s, percent=%s, %s, netSpeed=%s", listener3.getClass().getSimpleName(), id, percent, fileName, netSpeed));
            }
        }
    }


    /**
     * Returns 0 on the first tick. A drop after a reset is clamped to 0. For example, 300000 then
     * 420000 gives 120000.
     */
    private long computeSpeed() {
        long netSpeed = 0;
        if (lastDownloadSize > 0 && downloadSize > 0) {
            netSpeed = downloadSize - lastDownloadSize;
        }
        lastDownloadSize = downloadSize;
        return Math.max(0, netSpeed);

    }

    /**
     * Moves only error, downloading or waiting tasks to PAUSE, leaving the paused-by-user flag
     * false in memory and in the store, unlike pause().
     */
    void pauseIfActive() {
        if (getCurrentStatus() == DownloadStatus.DOWNLOAD_STATUS_ERROR
                || getCurrentStatus() == DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING
                || getCurrentStatus() == DownloadStatus.DOWNLOAD_STATUS_WAITING) {
            taskInfo.setPauseByUser(false);
            dao.setPausedByUser(url, false);
            status = DownloadStatus.DOWNLOAD_STATUS_PAUSE;
            notifyStatus();
        }
    }

    boolean isRunning() {
        return running.get();
    }
}
