/*
 * A process-wide singleton that starts, pauses, resumes and cancels download tasks keyed by a
 * download id. In-memory DownloadTask objects live in taskMap, stored records go through
 * DownloadRecordDao, and every task shares one BufferPool plus the listener list kept for its id
 * in listenersMap. Status queries prefer the live task and fall back to the stored record, so a
 * download from an earlier run shows as PAUSE_FROM_LAST until it is started again. Tasks run on an
 * executor chosen by task type.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.util.download.core.constant.DownloadStatus;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * <pre>
 * Description: 内部下载-下载总控制
 * </pre>
 */
@NBSInstrumented
public class DownloadTaskManager {


    // 下载任务
    private final ConcurrentHashMap<String, DownloadTask> taskMap = new ConcurrentHashMap<String, DownloadTask>();

    // 下载数据库访问
    private final DownloadRecordDao downloadDao;

    /**
     * A single pool, built with 2048, is handed to every task created here.
     */
    private final BufferPool memoryCache;

    // 下载任务状态监听器
    private final ConcurrentHashMap<String, CopyOnWriteArrayList<SoftReference<DownloadListener3>>>
            listenersMap = new ConcurrentHashMap<String, CopyOnWriteArrayList<SoftReference<DownloadListener3>>>();


    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DownloadTaskManager instance;

    /**
     * Built lazily by getOkHttpClient and cached afterwards.
     */
    private OkHttpClient okHttpClient;

    private DownloadTaskManager() {
        downloadDao = new DownloadRecordDao();
        memoryCache = new BufferPool(2048);
    }

    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开始下载
     *
     * @param downloadType     任务类型
     * @param downloadId       任务id
     * @param downloadUrl      下载地址
     * @param filename         文件名称，包含文件后缀
     * @param fileTotalSize    文件大小
     * @param saveDir          保存路径
     * @param downloadListener 下载监听器
     * @return -1 参数无效，0 任务已存在，1 新建任务，2 失败后重试
     */
    public int startDownload(final int downloadType, final String downloadId, final String downloadUrl, String filename,
                             final long fileTotalSize, @Nullable  String saveDir, @Nullable final DownloadListener3 downloadListener) {


        // Returns -1 without touching the record store or the listeners.
        if (!DownloadFileUtils.isValidDownloadUrl(downloadUrl)) {
            return -1;
        }
        if (TextUtils.isEmpty(filename)) {
            return -1;
        }


        DownloadTask targetTask = taskMap.get(downloadId);
        // A missing task, or one whose finished file was deleted, gets a brand-new task; any other
        // existing task is reused in the else branch.
        if (targetTask == null || (targetTask != null && DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL
                == targetTask.getCurrentStatus())) {

            // Captured once at creation and passed on as 1 for mobile, 0 otherwise.
            boolean isMobileNetwork = NetworkUtil.isMobileNetwork();
            DownloadCoreBean downloadBean = downloadDao.findByUrl(downloadId);
            // A record is stored only the first time an id is seen; the new task receives the
            // looked-up bean, which is null in that case.
            if (downloadBean == null) {
                DownloadCoreBean newBean = new DownloadCoreBean(downloadType, downloadUrl, filename);
                newBean.setId(downloadId);
                newBean.setSaveDir(saveDir);
                // A size that is not positive leaves the record's total size unset.
                if(fileTotalSize > 0) {
                    newBean.setTotalSize(fileTotalSize);
                }
                downloadDao.save(newBean);
            }
            // Registering first makes listenersMap hold the list that getListenerList then hands
            // to the task, so later addListener calls for this id reach the running task.
            addListener(downloadId, downloadListener);
            targetTask = new DownloadTask(downloadType, downloadId, downloadUrl, filename, saveDir, isMobileNetwork ? 1 : 0, memoryCache, downloadBean,
                    getListenerList(downloadId),
                    taskMap);
            // Every submission in this class is preceded by requeue.
            targetTask.requeue();
            executeTask(targetTask);
            // 保存下载任务
            taskMap.put(downloadId, targetTask);
            return 1;
        } else {
            DownloadStatus status = targetTask.getCurrentStatus();
            // A failed task is restarted and reported as 2; a paused one, including one restored
            // from the last run, is resumed but still reports 0.
            if (status == DownloadStatus.DOWNLOAD_STATUS_ERROR) {
                targetTask.requeue();
                executeTask(targetTask);
                return 2;
            } else if ((status == DownloadStatus.DOWNLOAD_STATUS_PAUSE) ||
                    (status == DownloadStatus.DOWNLOAD_STATUS_PAUSE_FROM_LAST)) {
                // 如果暂停则恢复
                targetTask.requeue();
                executeTask(targetTask);
            }
            // The listener is added in every reuse case, whatever the status.
            addListener(downloadId, downloadListener);
            return 0;
        }


    }

    /**
     * Creates and stores an empty list on first use, so the caller and listenersMap share one
     * instance; an empty id gives null.
     */
    private CopyOnWriteArrayList<SoftReference<DownloadListener3>> getListenerList(String downloadId) {
        if (TextUtils.isEmpty(downloadId)) {
            return null;
        }
        CopyOnWriteArrayList<SoftReference<DownloadListener3>> list = listenersMap.get(downloadId);
        if (list == null) {
            list = new CopyOnWriteArrayList<SoftReference<DownloadListener3>>();
            listenersMap.put(downloadId, list);
        }
        return list;
    }

    public void pauseTask(String downloadId) {
        if (TextUtils.isEmpty(downloadId)) {
            return;
        }
        final DownloadTask downloadTask = taskMap.get(downloadId);
        if (downloadTask == null) {
            return;
        }
        DownloadStatus status = downloadTask.getCurrentStatus();
        // Only downloading or waiting tasks are paused; paused, failed or finished ones are left
        // alone.
        switch (status) {
            case DOWNLOAD_STATUS_DOWNLOADING:
            case DOWNLOAD_STATUS_WAITING:
                downloadTask.pause();
                break;
        }
    }

    /**
     * 暂停某个类型的下载任务
     *
     * @param downloadType
     */
    public void pauseTasksOfType(int downloadType) {
        Iterator<ConcurrentHashMap.Entry<String, DownloadTask>> iterator = taskMap.entrySet().iterator();
        while (iterator.hasNext()) {
            ConcurrentHashMap.Entry<String, DownloadTask> entry = iterator.next();
            DownloadTask task = entry.getValue();
            // Tasks the user paused are skipped, so a type-wide pause never touches them;
            // pauseIfActive handles the rest.
            if (task != null && !task.isPausedByUser() && task.getTaskType() == downloadType) {
               task.pauseIfActive();
            }
        }
    }

    public void resumeTask(final String downloadId) {
        if (TextUtils.isEmpty(downloadId)) {
            return;
        }
        final DownloadTask downloadTask = taskMap.get(downloadId);
        if (downloadTask == null) {
            return;
        }
        DownloadStatus status = downloadTask.getCurrentStatus();
        // Unlike startDownload, this method does not resume a PAUSE_FROM_LAST task.
        if ((status == DownloadStatus.DOWNLOAD_STATUS_PAUSE) ||
                (status == DownloadStatus.DOWNLOAD_STATUS_ERROR)) {
            downloadTask.requeue();
            executeTask(downloadTask);
        }
    }


    /**
     * 添加下载任务的状态监听器
     */
    public void addListener(String downloadId, DownloadListener3 listener) {
        if (listener == null || TextUtils.isEmpty(downloadId)) {
            return;
        }
        CopyOnWriteArrayList<SoftReference<DownloadListener3>> targetListeners = listenersMap.get(downloadId);
        // A fresh list is stored by the put below, so an id gets its list on first registration.
        if (targetListeners == null) {
            targetListeners = new CopyOnWriteArrayList<SoftReference<DownloadListener3>>();
        }
        // 判断是否已存在监听器
        Boolean hasExist = false;
        // Matching compares the referent by identity; a reference whose listener was collected
        // never matches.
        for (SoftReference<DownloadListener3> tmpListenerRef : targetListeners) {
            if (tmpListenerRef != null) {
                DownloadListener3 tmpListener = tmpListenerRef.get();
                if (tmpListener == listener) {
                    hasExist = true;
                    break;
                }
            }
        }
        if (!hasExist) {
            targetListeners.add(new SoftReference<DownloadListener3>(listener));
        }
        listenersMap.put(downloadId, targetListeners);
        DownloadTask targetTask = taskMap.get(downloadId);
        if (targetTask != null) {
            // notifyStatus is called on an existing task only after the list already holds the new
            // listener.
            targetTask.notifyStatus();
        }
    }

    /**
     * 移除下载任务的状态监听器
     *
     * @param listener
     */
    public void removeListener(DownloadListener3 listener) {
        if (listener == null) {
            return;
        }
        Set<ConcurrentHashMap.Entry<String, CopyOnWriteArrayList<SoftReference<DownloadListener3>>>>
                entrySet = listenersMap.entrySet();
        try {
            for (ConcurrentHashMap.Entry<String, CopyOnWriteArrayList<SoftReference<DownloadListener3>>> entry :
                    entrySet) {
                CopyOnWriteArrayList<SoftReference<DownloadListener3>> targetList = entry.getValue();
                if (EmptyUtils.isEmpty(targetList)) {
                    continue;
                }
                // Walks every id's list and also drops null entries; removing inside the loop is
                // allowed because CopyOnWriteArrayList iterates over a snapshot.
                for (SoftReference<DownloadListener3> tmpListenerRef : targetList) {
                    if (tmpListenerRef == null || tmpListenerRef.get() == listener) {
                        targetList.remove(tmpListenerRef);
                    }
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * 唤起某类型下所有暂停的下载任务
     *
     * @param downloadType     任务类型，-1 表示全部类型
     * @param excludeUserPause
     */
    public void resumeAllPaused(int downloadType, boolean excludeUserPause, DownloadListener3 listener) {
        // Works from stored records, so it also reaches downloads that have no task in memory.
        List<DownloadCoreBean> allDownloads = downloadDao.findAllAscending();
        if (EmptyUtils.isEmpty(allDownloads)) {
            return;
        }

        for (DownloadCoreBean downloadBean : allDownloads) {
            String id = downloadBean.getId();
            String url = downloadBean.getUrl();
            String fileName = downloadBean.getFileName();
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
                continue;
            }
            int type = downloadBean.getType();
            // -1 matches every type; with excludeUserPause true, records the user paused are
            // skipped.
            if ((downloadType != -1 && downloadType != type) ||
                    (excludeUserPause && downloadBean.isPauseByUser())) {
                continue;
            }
            DownloadStatus status = getTaskStatus(id);
            // Paused and failed tasks restart, and records left from the last run restart for any
            // filter except type 1; e.g. with downloadType 1, an unfinished APK from the last run
            // stays as it is.
            if (status == DownloadStatus.DOWNLOAD_STATUS_PAUSE || status == DownloadStatus.DOWNLOAD_STATUS_ERROR
            || (status == DownloadStatus.DOWNLOAD_STATUS_PAUSE_FROM_LAST && downloadType != 1)) {

                String saveDir = downloadBean.getSaveDir();
                // A record without a directory falls back to the video directory for filter 3 and
                // to the app directory for any other filter, including -1.
                if (TextUtils.isEmpty(saveDir)) {
                    if (downloadType == 3) {
                        saveDir = FileUtils.getVideoDownloadDir().getPath();
                    } else if (downloadType == 1) {
                        saveDir = FileUtils.getAppDownloadDir().getPath();
                    } else {
                        saveDir = FileUtils.getAppDownloadDir().getPath();
                    }
                }
                // startDownload creates a new task for a restored record and requeues an existing
                // paused or failed one.
                startDownload(downloadBean.getType(), id, url, fileName,downloadBean.getTotalSize(),saveDir,listener);
            }

        }
    }


    public void cancelTask(String downloadId) {
        if (TextUtils.isEmpty(downloadId)) {
            return;
        }
        // The stored record is deleted before any task lookup, so an id with no in-memory task is
        // still removed from the store.
        downloadDao.deleteByUrl(downloadId);
        final DownloadTask downloadTask = taskMap.get(downloadId);
        if (downloadTask == null) {
            return;
        }
        // The task is cancelled and then dropped from taskMap, so a later getTaskStatus finds
        // neither a task nor a record and returns null.
        downloadTask.cancel();
        taskMap.remove(downloadId);
    }

    /**
     * 根据任务id获取下载状态
     *
     * @param downloadId 任务id
     * @return DownloadStatus 下载状态
     */
    public DownloadStatus getTaskStatus(String downloadId) {
        if (TextUtils.isEmpty(downloadId)) {
            return null;
        }
        final DownloadTask downloadTask = taskMap.get(downloadId);
        // A live task's status always takes precedence over the stored record.
        if (downloadTask != null) {
            return downloadTask.getCurrentStatus();
        }
        DownloadCoreBean downloadBean = downloadDao.findByUrl(downloadId);
        if (downloadBean == null) {
            return null;
        } else {
            // Completion here needs exactly 100 percent plus both names; whether the finished file
            // exists then splits COMPLETED from COMPLETED_FILE_IS_DEL.
            final boolean isDownloaded = downloadBean.getFinishedPercent() == 100 &&
                    !TextUtils.isEmpty(downloadBean.getFileName())
                    && !TextUtils.isEmpty(downloadBean.getFinishedFilePath());

            if (isDownloaded) {
                File file = new File(downloadBean.getFinishedFilePath());
                if (file.exists()) {
                    return DownloadStatus.DOWNLOAD_STATUS_COMPLETED;
                } else {
                    return DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL;
                }

            } else if (!TextUtils.isEmpty(downloadBean.getUrl()) && !TextUtils.isEmpty(downloadBean.getFileName())) {
                // An unfinished record with a url and a file name reads as PAUSE_FROM_LAST, e.g. a
                // download left at 40% when the app last closed.
                return DownloadStatus.DOWNLOAD_STATUS_PAUSE_FROM_LAST;
            } else {
                return null;
            }
        }
    }


    /**
     * 根据任务id获取下载进度
     *
     * @param downloadId
     * @return 下载进度0-100
     */
    public int getTaskProgress(String downloadId) {
        if (!TextUtils.isEmpty(downloadId)) {
            final DownloadTask downloadTask = taskMap.get(downloadId);
            if (downloadTask != null) {
                return downloadTask.getPercent();
            }
        }
        // No id or no live task yields 0, even for a stored record at 100%.
        return 0;
    }


    private void executeTask(DownloadTask downloadTask) {
        // 规则，添加任务前先滤重，如果存在则无需加入
        if (downloadTask == null || downloadTask.isRunning()) {
            return;
        }
        // The executor depends on the task type; when there is none for that type, the task is
        // silently not run.
        ExecutorService executor = ExecutorHolder.getExecutor(downloadTask.getTaskType());
        if (executor == null) {
            return;
        }
        try {
            // Any exception from execute, such as a rejection, is printed and not rethrown.
            executor.execute(downloadTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理所有下载内存中下载任务资源
     */
    public void clearAll() {
        try {
            Set<ConcurrentHashMap.Entry<String, DownloadTask>> entries = taskMap.entrySet();
            for (ConcurrentHashMap.Entry<String, DownloadTask> tmpDownloadTaskEntry : entries) {
                DownloadTask tmpDownloadTask = tmpDownloadTaskEntry.getValue();
                if (tmpDownloadTask != null) {
                    // Each task is released first; both maps are then emptied while stored records
                    // remain, so getTaskStatus afterwards falls back to the store.
                    tmpDownloadTask.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        taskMap.clear();
        listenersMap.clear();
    }


    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // Derives from the shared client through newBuilder, adding 30-second connect and read
            // timeouts, then lets the instrumentation helper build it; the result is reused on
            // later calls.
            OkHttpClient.Builder builder = HttpClientHolder.getInstance().getClient().newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS);
            okHttpClient = NBSOkHttp3Instrumentation.builderInit(builder);
        }
        return okHttpClient;
    }
}
