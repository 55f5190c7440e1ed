/*
 * Starts, resumes, pauses and cancels downloads of type 3 through DownloadTaskManager, using each
 * task's current status to decide whether to start it fresh, resume it or leave it alone. Each
 * started task's DownloadCoreBean is kept in DownloadTaskStore. The manager adds itself as
 * listener on its tasks, so progress and completion callbacks update that bean. Progress is
 * written on a worker thread with an event time, and the bean's last-changed time rejects stale
 * updates. After register() it also receives network callbacks and pauses type 3 tasks from them.
 */
package unnamed;

import android.net.NetworkInfo;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.download.DownloadApkInfo;
import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.bean.download.DownloadVideoInfo;
import com.tortemex.news2.util.download.core.constant.DownloadStatus;
import com.tortemex.news2.util.download.extend.video.VideoDownloadParam;
import com.calrebex.news.R;

import java.io.File;
import java.util.List;

/**
 * 视频下载
 */
public class VideoDownloadManager implements DownloadListener3, NetworkListener {

    private static final String TAG = "VideoDownloadManager";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile VideoDownloadManager instance;
    /**
     * Remembers the last recorded network state, so the network callbacks can skip repeats.
     */
    private NetworkStateTracker wifiPolicy = new NetworkStateTracker();
    /**
     * Holds the beans that the callbacks below and deleteFiles look up by task id.
     */
    private DownloadTaskStore beanStore = new DownloadTaskStore();

    public static VideoDownloadManager getInstance() {
        if (instance == null) {
            synchronized (VideoDownloadManager.class) {
                if (instance == null) {
                    instance = new VideoDownloadManager();
                }
            }
        }
        return instance;
    }

    private VideoDownloadManager() {

    }

    /**
     * 恢复所有
     */
    public void resumeAll(DownloadListener3 listener, List<DownloadCoreBean> beans) {
        AppLogger.verbose(TAG, String.format("resumeAll list=%s, listener=%s", beans, listener));
        if (EmptyUtils.isEmpty(beans)) {
            return;
        }
        // Each non-null bean goes through startDownload with the same listener, so the status
        // check and the offline toast happen once per bean.
        for (DownloadCoreBean bean : beans) {
            if (null == bean) {
                continue;
            }
            startDownload(bean, listener);
        }
    }

    public void pauseAll(List<DownloadCoreBean> beans) {
        if (EmptyUtils.isEmpty(beans)) {
            return;
        }
        for (DownloadCoreBean bean : beans) {
            if (null == bean) {
                continue;
            }
            // Pauses by the bean's id, the same key that startDownload uses.
            pause(bean.getId());
        }
    }

    public void download(VideoDownloadParam params) {
        AppLogger.verbose(TAG, String.format("downloadIfCould %s", params));
        if (null == params
                || TextUtils.isEmpty(params.getId())
                || TextUtils.isEmpty(params.getDownloadUrl())) {
            AppLogger.error(TAG, "downloadIfCould invalidData");
            return;
        }
        // buildBean returns null unless the status calls for a fresh download, and startDownload
        // then stops at its null check, so a paused task is not resumed from here.
        DownloadCoreBean bean = buildBean(params);
        DownloadListener3 listener = params.getDownloadTaskListener();
        startDownload(bean, listener);
    }

    public void startDownload(DownloadCoreBean bean, DownloadListener3 listener) {
        AppLogger.verbose(TAG, String.format("downloadIfCould %s", bean));
        if (null == bean
                || TextUtils.isEmpty(bean.getId())
                || TextUtils.isEmpty(bean.getUrl())) {
            AppLogger.error(TAG, "Fail，url is null.");
            return;
        }
        //没网提示，不处理
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showToast(IfengNewsApp.getInstance(), R.string.play_net_invilable);
            return;
        }
        // The id, not the download url, keys the status lookup, the resume and the listener.
        String url = bean.getId();
        //状态判定
        DownloadStatus status = VideoDownloadManager.getInstance().getStatus(url);
        AppLogger.verbose(TAG, "状态获取成功：" + (status == null ? "未下载" : status.toString()));

        //未下载、文件已删除、上次暂停或出错时，开启下载
        boolean needDown = status == null
                || status == DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL
                || status == DownloadStatus.DOWNLOAD_STATUS_PAUSE_FROM_LAST
                || status == DownloadStatus.DOWNLOAD_STATUS_ERROR;

        // 开始
        if (needDown) {
            doDownload(bean, listener);
            return;
        }

        // 继续
        boolean isNeedContinue = (status == DownloadStatus.DOWNLOAD_STATUS_PAUSE);
        // Only PAUSE resumes; any status outside the ones above leaves the task as it is.
        if (isNeedContinue) {
            resume(url);
        }
    }

    /**
     * 去下载
     */
    private void doDownload(DownloadCoreBean bean, DownloadListener3 listener) {
        // A bean without a file name or a url is dropped without a log entry.
        if (null == bean || TextUtils.isEmpty(bean.getFileName()) || TextUtils.isEmpty(bean.getUrl())) {
            return;
        }
        String url = bean.getUrl();
        String fileName = bean.getFileName();
        String id = bean.getId();
        long globeTotalSize = bean.getTotalSize();
        String saveDir = bean.getSaveDir();
        // The default save dir is written back into the bean before the bean is stored, so
        // deleteFiles can later find the partial file.
        if (TextUtils.isEmpty(saveDir)) {
            saveDir = FileUtils.getVideoDownloadDir().getPath();
            bean.setSaveDir(saveDir);
        }
        AppLogger.verbose(TAG, String.format("开始下载 fileName=%s, downloadUrl=%s", fileName, url));
        int code = DownloadTaskManager.getInstance().startDownload(3, id, url, fileName, globeTotalSize, saveDir, listener);
        //开始成功，入库
        if (code == 1 || code == 2) {
            beanStore.saveBean(bean);
        }
        // The manager listens to its own task whatever the start code, so a task whose bean was
        // not stored still reports here; applyProgress drops that progress because no bean is
        // found.
        DownloadTaskManager.getInstance().addListener(id, this);
    }

    private void resume(String url) {
        AppLogger.verbose(TAG, String.format("resume %s", url));
        //没网提示，不处理
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showToast(IfengNewsApp.getInstance(), R.string.play_net_invilable);
            return;
        }
        DownloadTaskManager.getInstance().resumeTask(url);
        // This manager is added as listener again on each resume.
        DownloadTaskManager.getInstance().addListener(url, this);
    }

    /**
     * 暂停
     */
    public void pause(String url) {
        AppLogger.verbose(TAG, String.format("pause %s", url));
        DownloadTaskManager.getInstance().pauseTask(url);
    }

    /**
     * 取消任务，包括删除文件
     */
    public boolean cancel(String url) {
        AppLogger.verbose(TAG, String.format("cancel %s", url));
        // The steps run in order: stop the task, delete its status row, then remove the files
        // found through the stored bean. Any exception returns false and skips the steps that
        // remain.
        try {
            DownloadTaskManager.getInstance().cancelTask(url);
            DownloadStatusDao statusDao = new DownloadStatusDao();
            statusDao.deleteByUrl(url);
            deleteFiles(url);
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * 删除
     */
    public boolean cancelAll(String[] urls) {
        // cancel catches its own exceptions, so this returns true for any non-null array. A null
        // array throws inside the try and gives false.
        try {
            for (String url : urls) {
                cancel(url);
            }
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * 获取状态
     */
    public DownloadStatus getStatus(String url) {
        // A null status counts as not yet downloaded in startDownload and buildBean.
        return DownloadTaskManager.getInstance().getTaskStatus(url);
    }

    /** The recorded download of this address (the app's download registry), or null. */
    public com.tortemex.news2.download.DownloadInfo getDownloadInfo(String url) {
        return DownloadManager.getDownloadInfo(url);
    }

    /**
     * 添加监听
     */
    public void attachListener(String url, DownloadListener3 listener) {
        DownloadTaskManager.getInstance().addListener(url, listener);
    }

    /**
     * 注销监听
     */
    public void registerListener(DownloadListener3 listener) {
        DownloadTaskManager.getInstance().removeListener(listener);
    }

    /**
     * Pause, speed and progress callbacks all store progress the same way through updateProgress.
     */
    @Override
    public void onDownloadPaused(String url, String m3u8Url, String itmpFilePath, long downloadedSize, long totalSize, int percent) {
        // 进度更新
        updateProgress(url, downloadedSize, totalSize, percent);
    }

    @Override
    public void onDownloadSpeedUpdate(String url, String m3u8Url, String itmpFilePath, long downloadedSize, long totalSize, int percent, long speed) {
        // 进度更新
        updateProgress(url, downloadedSize, totalSize, percent);
    }

    @Override
    public void onDownloadStarted(String downloadUrl, String saveFileAbsolutePath) {
        cancel(downloadUrl);
    }

    @Override
    public void onDownloadProgress(String url, String m3u8Url, String itmpFilePath, long downloadedSize, long totalSize, int percent) {
        // 进度更新
        updateProgress(url, downloadedSize, totalSize, percent);
    }

    @Override
    public void onDownloadComplete(String url, String m3u8Url, String saveFilePath, String saveFileAbsolutePath, long fileTotalSize) {
        // When an id has no stored bean, completion creates one from the callback's urls, so the
        // finished download is saved either way.
        DownloadCoreBean bean = beanStore.getBean(url);
        if (bean == null) {
            bean = new DownloadCoreBean(3, m3u8Url, saveFilePath);
            bean.setId(url);
        }
        bean.setDownloadSize(fileTotalSize);
        bean.setTotalSize(fileTotalSize);
        // Stamped with the current time, so a progress event captured earlier but applied later on
        // the worker thread is dropped by applyProgress.
        bean.setLastChangedTime(System.currentTimeMillis());
        bean.setFinishedPercent(100);
        bean.setFinishedFilePath(saveFileAbsolutePath);
        DownloadApkInfo downloadApkInfo = bean.getDownloadApkInfo();
        if (downloadApkInfo == null) {
            downloadApkInfo = new DownloadApkInfo();
        }
        bean.setDownloadApkInfo(downloadApkInfo);
        beanStore.saveBean(bean);
    }

    /**
     * Failure changes nothing, and the bean keeps its last stored progress.
     */
    @Override
    public void onDownloadFailed(String downloadUrl, String saveFileAbsolutePath, String msg) {

    }

    /**
     * 保存进度
     */
    private void updateProgress(final String url, final long downloadedSize, final long totalSize, final int percent) {
        // The time is taken on the callback's thread before the hop to the worker, so ordering
        // follows when events arrived, not when the worker runs them. A completion stamped 100
        // makes a progress event stamped 95 that runs afterwards a no-op.
        final long eventTime = System.currentTimeMillis();
        WorkThreadHelper.INSTANCE.doInWorkThread((callback, state) ->
                applyProgress(url, downloadedSize, totalSize, percent, eventTime, callback, state)
        );
    }

    private void applyProgress(String url, long downloadedSize, long totalSize, int percent, long eventTime, ValueConsumer callback, CacheItemState state) {
        // Progress for an id without a stored bean, or older than the stored record, is dropped.
        DownloadCoreBean bean = beanStore.getBean(url);
        if (null == bean || bean.getLastChangedTime() > eventTime) {
            return;
        }
        bean.setDownloadSize(downloadedSize);
        bean.setTotalSize(totalSize);
        bean.setLastChangedTime(eventTime);
        bean.setFinishedPercent(percent);
        beanStore.saveBean(bean);
    }

    public void register() {
        // Must be called for the network callbacks below to arrive, and unregister removes the
        // same listener.
        ReceiverManager receiverManager = ReceiverManager.getInstance(IfengNewsApp.getInstance());
        receiverManager.addNetworkListener(this);
    }

    public void unregister() {
        ReceiverManager receiverManager = ReceiverManager.getInstance(IfengNewsApp.getInstance());
        receiverManager.removeNetworkListener(this);
    }

    @Override
    public void onConnected(NetworkInfo info) {
        AppLogger.verbose(TAG, "onWifiConnected");
        // Returns early while the tracker's last state is already 2. Connecting only records the
        // state and does not resume paused downloads.
        if (wifiPolicy.isLastState(2)) {
            return;
        }
        wifiPolicy.recordWifiConnected();
    }

    @Override
    public void onDisconnected(NetworkInfo info) {
        AppLogger.verbose(TAG, "onMobileConnected");
        // Records the mobile state, and pauses type 3 tasks only when the tracker reports a switch
        // from wifi to mobile; staying on mobile pauses nothing.
        if (wifiPolicy.isLastState(3)) {
            return;
        }
        wifiPolicy.recordMobileConnected();
        if (wifiPolicy.isSwitchedWifiToMobile()) {
            AppLogger.verbose(TAG, "isWifiToMobile");
            //wifi切换到移动网络时，直接暂停视频下载
            DownloadTaskManager.getInstance().pauseTasksOfType(3);
        }
    }

    @Override
    public void onStateChanged(NetworkInfo info) {
        AppLogger.verbose(TAG, "onDisconnected");
        // Unless the last state was already 1, any state change records a disconnect and pauses
        // type 3 tasks.
        if (wifiPolicy.isLastState(1)) {
            return;
        }
        wifiPolicy.recordDisconnected();
        //网络断开，下载也要暂停
        DownloadTaskManager.getInstance().pauseTasksOfType(3);
    }

    /**
     * 删除文件
     */
    private void deleteFiles(final String id) {
        // Files are found only through the stored bean, so without one nothing is deleted.
        DownloadCoreBean bean = beanStore.getBean(id);
        if (bean == null) {
            return;
        }
        //删除下载完成的文件
        String finishedFilePath = bean.getFinishedFilePath();
        if (!TextUtils.isEmpty(finishedFilePath)) {
            FileUtils.deleteFile(new File(finishedFilePath));
        }
        //删除itmp文件
        String saveDir = bean.getSaveDir();
        if (TextUtils.isEmpty(saveDir)) {
            // An empty save dir falls back to the app download dir, and the partial file deleted
            // there is the file name plus .itmp.
            saveDir = FileUtils.getAppDownloadDir().getPath();
        }
        String fileName = bean.getFileName();
        if (!TextUtils.isEmpty(saveDir) && !TextUtils.isEmpty(fileName)) {
            FileUtils.deleteFile(new File(saveDir, fileName + ".itmp"));
        }
    }

    private DownloadCoreBean buildBean(VideoDownloadParam params) {
        DownloadCoreBean bean = null;
        String url = params.getId();
        // Uses the same status rule as startDownload, and a stored bean for the id is reused
        // before a new one is built from the params.
        DownloadStatus status = VideoDownloadManager.getInstance().getStatus(url);
        //未下载、文件已删除、上次暂停或出错时，开启下载
        boolean needDown = status == null
                || status == DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL
                || status == DownloadStatus.DOWNLOAD_STATUS_PAUSE_FROM_LAST
                || status == DownloadStatus.DOWNLOAD_STATUS_ERROR;
        AppLogger.verbose(TAG, "状态获取成功：" + (status == null ? "未下载" : status.toString()));
        // 未开始下载，初始化下载任务
        if (needDown) {
            bean = beanStore.getBean(url);
            if (bean == null) {

                DownloadVideoInfo videoInfo = new DownloadVideoInfo();
                videoInfo.setStaticId(params.getStaticId());
                videoInfo.setTitle(params.getTile());
                videoInfo.setImg(params.getImg());
                videoInfo.setDuration(params.getDuration());
                videoInfo.setLink(params.getLink());
                videoInfo.setWemediaName(params.getWemediaName());
                videoInfo.setFileSizeKB(params.getFileSizeKB());

                bean = new DownloadCoreBean();
                bean.setId(params.getId());
                bean.setType(3);
                bean.setUrl(params.getDownloadUrl());
                // The file name comes from the title through resolveMp4Path, while the id from
                // params keys the status, the store and the task.
                bean.setFileName(DownloadFileUtils.resolveMp4Path(params.getTile()));
                bean.setDownloadVideoInfo(videoInfo);
            }
        }
        // Null for any status outside the fresh-download set.
        return bean;
    }
}
