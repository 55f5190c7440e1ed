/*
 * Manages app (APK) downloads as a single shared instance: it decides whether to open an installed
 * package, install a finished file, start a new task or resume a paused one, and asks the user
 * first when a network alert applies. Tasks run in DownloadTaskManager, and this class registers
 * itself as each task's listener. Its callbacks keep the saved DownloadCoreBean up to date through
 * apkManager, drive notifications, and on completion either install the file or flag it for
 * install later. Network callbacks go through stateTracker, which drops repeated states before any
 * paused task is resumed.
 */
package unnamed;

import static com.tortemex.news2.util.download.core.constant.DownloadStatus.DOWNLOAD_STATUS_COMPLETED;
import static com.tortemex.news2.util.download.core.constant.DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL;
import static com.tortemex.news2.util.download.core.constant.DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING;
import static com.tortemex.news2.util.download.core.constant.DownloadStatus.DOWNLOAD_STATUS_ERROR;
import static com.tortemex.news2.util.download.core.constant.DownloadStatus.DOWNLOAD_STATUS_PAUSE;
import static com.tortemex.news2.util.download.core.constant.DownloadStatus.DOWNLOAD_STATUS_PAUSE_FROM_LAST;
import static com.tortemex.news2.util.download.core.constant.DownloadStatus.DOWNLOAD_STATUS_WAITING;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.download.DownloadApkInfo;
import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.util.download.core.constant.DownloadStatus;
import com.tortemex.news2.util.download.extend.apk.DownloadParam;
import com.calrebex.news.R;

import java.util.ArrayList;

import okhttp3.Response;

public class AppDownloadManager implements DownloadListener3, NetworkListener {

    /**
     * Holds the saved beans and finished file paths by id, and is read and written by the
     * progress, completion and start paths alike.
     */
    private ApkDownloadManager apkManager = new ApkDownloadManager();
    /**
     * Remembers the last network state seen, so each network callback can return early when the
     * same state is reported twice in a row.
     */
    private NetworkStateTracker  stateTracker = new NetworkStateTracker();

    /**
     * When true, getDownloadStatus skips the two-day expiry of downloads left unfinished from a
     * previous run.
     */
    public static boolean expiryCheckDisabled = false;
    /** Set once the downloaded APKs were checked for installation in this process. */
    public static volatile boolean installChecked;
    private static volatile AppDownloadManager instance;

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that see it as non-null without locking.
     */
    public static AppDownloadManager getInstance() {
        if (instance == null) {
            synchronized (AppDownloadManager.class) {
                if (instance == null) {
                    instance = new AppDownloadManager();
                }
            }
        }
        return instance;
    }

    private AppDownloadManager() {

    }

    /**
     * Adds this instance as a network listener so onConnected, onDisconnected and onStateChanged
     * begin to arrive; unregister undoes it.
     */
    public void register() {
        ReceiverManager.getInstance(IfengNewsApp.getInstance()).addNetworkListener(this);
    }

    public void pauseDownload(String id) {
        DownloadTaskManager.getInstance().pauseTask( id);
    }

    /**
     * The notification is cancelled and the task stopped before the files and the record are
     * removed, so the running task cannot write to what was just deleted.
     */
    public void deleteDownload(String url) {
        DownloadNotifier.getInstance().cancelNotification(url);

        DownloadTaskManager.getInstance().cancelTask(url);
        apkManager.deleteDownloadFiles(url);
        new DownloadBaseDao().deleteByUrl(url);
    }

    /**
     * Resumes a paused task. If an alert is needed and the news tab is not selected, resuming
     * waits for the user to confirm, and nothing at all happens when the activity is already
     * finishing, because no dialog can be shown then.
     */
    private void startDownloadWithAlert(Context context, DownloadParam param) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.show(context, R.string.play_net_invilable);
            return;
        }

        boolean inMainTab = false;
        if (context instanceof IfengTabMainActivity) {
            inMainTab = ((IfengTabMainActivity) context).isNewsTabSelected();
        }

        String id = param.getId();
        if (param.isNeedNetAlert() && !inMainTab) {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            showNetAlert(context, param, (di, i) -> onNetAlertConfirmed(context, param, id, di, i));
        } else {
            showDownloadToast(context, param);
            DownloadTaskManager.getInstance().resumeTask( id);
            // This class is added as the task's listener after the resume, so it gets the progress
            // and completion callbacks that keep the saved bean current.
            DownloadTaskManager.getInstance().addListener(id, this);
        }
    }

    private void onNetAlertConfirmed(Context context, DownloadParam param, String id, DialogInterface di, int i) {
        showDownloadToast(context, param);
        DownloadTaskManager.getInstance().resumeTask(id);
        DownloadTaskManager.getInstance().addListener(id, this);
    }

    public void addListener(String id, DownloadListener3 listener) {
        DownloadTaskManager.getInstance().addListener( id, listener);
    }

    public void addGlobalListener(DownloadListener3 listener) {
        DownloadTaskManager.getInstance().removeListener(listener);
    }

    private void startDownload(Context context, DownloadCoreBean bean, DownloadListener3 listener) {
        startDownloadTask(context, bean, listener,true);
    }

    /**
     * Returns with no effect when the context, bean, file name or URL is missing. isFirstTime is
     * true on every path through startDownload, which allows the async_download URLs to be
     * requested.
     */
    private void startDownloadTask(Context context, DownloadCoreBean bean, DownloadListener3 listener, boolean isFirstTime) {
        if (context == null || bean == null
                || TextUtils.isEmpty(bean.getFileName())
                || TextUtils.isEmpty(bean.getUrl())) {
            return;
        }

        String downloadUrl = bean.getUrl();
        String name = bean.getFileName();

        AppLogger.verbose("IfengDownloadManager", "开始下载 downloadUrl : " + downloadUrl +
                " , name : " + name);

        bean.setFileName(name);

        DownloadApkInfo downloadApkInfo = bean.getDownloadApkInfo();
        String id = bean.getId();

        String saveDir = bean.getSaveDir();
        // An empty save dir falls back to the app download directory, and the choice is written
        // back into the bean so the saved record shows where the file goes.
        if (TextUtils.isEmpty(saveDir)) {
            saveDir = FileUtils.getAppDownloadDir().getPath();
        }
        bean.setSaveDir(saveDir);
        int result = DownloadTaskManager.getInstance().startDownload( 1, id, downloadUrl, name, bean.getTotalSize(), saveDir, listener);
        // The bean is saved only for results 1 and 2; for any other result nothing is saved, but
        // this instance is still added as listener below.
        if (result == 1 || result == 2) {
            // The async_download URLs are requested only for result 1 on a first start, so result
            // 2 saves the bean without sending them again.
            if (isFirstTime && downloadApkInfo != null && result == 1) {
                ArrayList<String> async_downloads = downloadApkInfo.getAsync_download();
                if (async_downloads != null) {
                    for (String async_download : async_downloads) {
                        IfengNewsApp.getBeanLoader().load(new BeanLoadTask(async_download, null, String.class, null, 257,
                                false).setCacheEnabled(false));
                        AppLogger.verbose("IfengDownloadManager", "下载开始回调 ，" + async_download);
                    }
                }
            }

            apkManager.saveBean(bean);
        }
        DownloadTaskManager.getInstance().addListener( id, this);
    }

    /**
     * 获取下载状态
     * @param id 下载任务id
     * @return 下载状态
     */
    public DownloadStatus getDownloadStatus(String id) {
        // A finished file path recorded for the id outranks any task status, so a finished file
        // always reports completed.
        String localPath = apkManager.getFilePathById(id);
        if (!TextUtils.isEmpty(localPath)) {
            //已下载完成
            return DOWNLOAD_STATUS_COMPLETED;
        }

        DownloadStatus status = DownloadTaskManager.getInstance().getTaskStatus( id);
        // A leftover paused task expires after 48 h, that is 48*60*60*1000 = 172,800,000 ms. With
        // no record or an older change time the status becomes null and is handled as "never
        // downloaded".
        if (status == DOWNLOAD_STATUS_PAUSE_FROM_LAST && !expiryCheckDisabled) {
            DownloadCoreBean bean = new DownloadRecordDao().findByUrl(id);
            // 上次未完成的下载 有效期2天  超过2天 则返回 null
            if (bean == null || System.currentTimeMillis() - bean.getLastChangedTime() >= 48 * 60 * 60 * 1000L) {
                status = null;
            }
        }

        // Here localPath is always empty, because a non-empty path returned above, so any
        // completed status from the task manager is mapped to "completed, file deleted".
        if (status == DOWNLOAD_STATUS_COMPLETED && TextUtils.isEmpty(localPath)) {
            // 曾经下载完成，但文件被删掉了
            status = DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL;
        }
        return status;
    }

    @Override
    public void onDownloadSpeedUpdate(String id, String downloadUrl, String name, long downloadBytes,
                                      long totalBytes, int percentage, long bytesPerSecond) {
        // Each progress callback cancels the id's notification and then stores the byte counts and
        // percentage in the saved bean.
        DownloadNotifier.getInstance().cancelNotification(id);
        updateProgress(id, downloadBytes, totalBytes, percentage);
    }

    @Override
    public void onDownloadProgress(String id, String downloadUrl, String name, long downloadBytes,
                                   long totalBytes, int percentage) {
        DownloadNotifier.getInstance().cancelNotification(id);
        updateProgress(id, downloadBytes, totalBytes, percentage);
    }

    @Override
    public void onDownloadStarted(String id, String name) {
        DownloadNotifier.getInstance().cancelNotification(id);
    }

    /**
     * The order matters: the completion URLs are sent first from the bean as saved, then the bean
     * is filled with final sizes, 100 percent and the file path, and saved last, after any install
     * was started.
     */
    @Override
    public void onDownloadComplete(String id, String downloadUrl, String name,
                                   String filePath, long totalBytes) {
        DownloadNotifier.getInstance().showCompleteNotification(id, downloadUrl, name,
                filePath, totalBytes);
        notifyDownloadComplete(id);

        DownloadCoreBean bean = apkManager.getBean(id);
        if (bean == null) {
            // With no saved bean, a new one is built from the callback data so the finished
            // download is still recorded under its id.
            bean = new DownloadCoreBean(1, downloadUrl, name);
            bean.setId(id);
        }
        bean.setDownloadSize(totalBytes);
        bean.setTotalSize(totalBytes);
        bean.setLastChangedTime(System.currentTimeMillis());
        bean.setFinishedPercent(100);
        bean.setFinishedFilePath(filePath);

        // Installs at once while the app is in the foreground or below Android 10. Otherwise the
        // bean is flagged so the install runs when the app returns to the foreground.
        boolean autoInstall = DeviceUtil.isAppInForeground() || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;

        if (autoInstall) {
            ArrayList<String> installStarturl = null;
            DownloadApkInfo downloadInfo = bean.getDownloadApkInfo();
            if (downloadInfo != null) {
                installStarturl = downloadInfo.getGoToInstallPageUrl();
                // A missing package name is read from the downloaded archive, which lets the later
                // install steps tie the file to its package.
                if (TextUtils.isEmpty(downloadInfo.getPackage_name())){
                    downloadInfo.setPackage_name(FileUtils.getArchivePackageName(IfengNewsApp.getInstance(), filePath));
                }
            }
            apkManager.installFromPath(IfengNewsApp.getInstance(), filePath, installStarturl);
        } else {
            // 回到前台时再自动安装
            DownloadApkInfo downloadInfo = bean.getDownloadApkInfo();
            if (downloadInfo == null) {
                downloadInfo = new DownloadApkInfo();
            }

            if (TextUtils.isEmpty(downloadInfo.getPackage_name())){
                downloadInfo.setPackage_name(FileUtils.getArchivePackageName(IfengNewsApp.getInstance(), filePath));
            }

            downloadInfo.setAutoInstallWhenReForeground(true);
            bean.setDownloadApkInfo(downloadInfo);
        }
        apkManager.saveBean(bean);
    }

    /**
     * Sends each downloadcompleteUrl from the saved bean's APK info as an uncached request, and
     * returns quietly when the bean, the info or the list is missing or empty.
     */
    private void notifyDownloadComplete(String id) {
        DownloadCoreBean bean = apkManager.getBean(id);

        if (bean == null) {
            return;
        }

        DownloadApkInfo downloadInfo = bean.getDownloadApkInfo();

        if (downloadInfo == null) {
            return;
        }

        ArrayList<String> asyncStartUrls = downloadInfo.getDownloadcompleteUrl();

        if (EmptyUtils.isEmpty(asyncStartUrls)) {
            return;
        }

        for (String url : asyncStartUrls) {
            IfengNewsApp.getBeanLoader().load(new BeanLoadTask(url, null, String.class, null, 257,
                    false).setCacheEnabled(false));
            AppLogger.verbose("IfengDownloadManager", "下载完成回调 ，" + url);
        }

    }

    @Override
    public void onDownloadFailed(String id, String downloadUrl, String errorMessage) {
        // Failure only shows an error notification; the saved bean is not changed here.
        DownloadNotifier.getInstance().showErrorNotification(id, downloadUrl, errorMessage);
    }

    // 暂停回调
    @Override
    public void onDownloadPaused(String id, String downloadUrl, String name, long downloadBytes,
                                 long totalBytes, int percentage) {
        DownloadNotifier.getInstance().cancelNotification(id);

        updateProgress(id, downloadBytes, totalBytes, percentage);
    }

    /**
     * Saved at once, in the order the task's events come (a save left to a worker thread could land after
     * onDownloadComplete's and take back the finished record). An id with no saved bean is ignored, so
     * progress never creates a record.
     */
    private void updateProgress(String id, long downloadBytes, long totalBytes, int percentage) {
        updateProgressInternal(id, downloadBytes, totalBytes, percentage, null, null);
    }

    /**
     * consumer and itemState are not used by the body, and updateProgress always passes null for
     * them.
     */
    private void updateProgressInternal(String id,
                                        long downloadBytes, long totalBytes, int percentage,
                                        ValueConsumer consumer, CacheItemState itemState) {
        DownloadCoreBean bean = apkManager.getBean(id);
        if (bean == null) {
            return;
        }
        bean.setDownloadSize(downloadBytes);
        bean.setTotalSize(totalBytes);
        bean.setLastChangedTime(System.currentTimeMillis());
        bean.setFinishedPercent(percentage);
        apkManager.saveBean(bean);
    }

    /**
     * 下载指定 URL 的应用
     * @param context context
     * @param param  下载参数
     */
    public void downloadApp(Context context, DownloadParam param) {
       downloadAppIfCould(context, param, true);
    }

    /**
     *
     * @param context         上下文
     * @param param           参数
     * @param sameAppCheck    是否先尝试拉起已安装的同包名应用
     */
    public void downloadAppIfCould(Context context, DownloadParam param, boolean sameAppCheck) {
        // Steps in order: try to open an installed app with the same package, then check the
        // status; a waiting or downloading task only gets a toast, and a completed one is
        // installed from its file. Next the network is checked, and last the path to start or
        // resume is chosen.
        if (param == null || context == null) {
            return;
        }

        AppLogger.verbose("IfengDownloadManager", "downloadIfCould ，" + param.toString());

        String pkgName = param.getPackage_name();
        AppLogger.verbose("IfengDownloadManager", "正在尝试拉起 packageName = " + pkgName);
        boolean success = false;

        if (sameAppCheck) {
            success = LinkRouter.openPackage(context, pkgName);
        }
        if (success) {
            return;
        }

        AppLogger.verbose("IfengDownloadManager", "拉起失败，获取下载状态");

        String downloadUrl = param.getDownloadUrl();
        String id = param.getId();
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(id)) {
            AppLogger.verbose("IfengDownloadManager", "Fail，url is null.");
            return;
        }

        // A new instance is used for the status lookup; getDownloadStatus reads only shared
        // managers and the static expiryCheckDisabled flag.
        DownloadStatus downloadStatus = new AppDownloadManager().getDownloadStatus(id);
        AppLogger.verbose("IfengDownloadManager", "状态获取成功：" + (downloadStatus == null ? "未下载" : downloadStatus.toString()));

        if (downloadStatus == DOWNLOAD_STATUS_WAITING ||
                downloadStatus == DOWNLOAD_STATUS_DOWNLOADING) {
            ToastUtil.show(context, "任务已在下载队列中");
            return;
        }

        if (downloadStatus == DOWNLOAD_STATUS_COMPLETED) {
            ApkDownloadManager apkDownloadManager = new ApkDownloadManager();
            apkDownloadManager.installFromPath(context, apkDownloadManager.getFilePathById(id), param.getInstallStarturl());
            return;
        }

        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.show(context, R.string.play_net_invilable);
            return;
        }

        boolean isWifi = NetworkUtil.isWifi();
        boolean inMainTab = false;
        if (context instanceof IfengTabMainActivity) {
            inMainTab = ((IfengTabMainActivity) context).isNewsTabSelected();
        }

        // The settings dialog is skipped when the caller asks for that or the news tab is
        // selected. Otherwise it always forces an alert, whatever the network type or file size.
        boolean needDialog = !param.isSkipAlert() && !inMainTab && AppSettings.isApkDownloadDialogOpen();

        if (needDialog) {
            param.setNeedNetAlert(true);
            startOrResume(context, param);
        } else if (param.isNeedNetAlert() && !isWifi && !inMainTab) {
            // 非wifi且达到一定大小，显示下载弹窗
            AppLogger.verbose("IfengDownloadManager", "正在获取安装包大小");
            WorkThreadHelper.INSTANCE.<Long>doInWorkThread((consumer, itemState) -> fetchContentLength(downloadUrl, consumer, itemState),
                    contentLength -> onContentLengthFetched(param, context, contentLength));
        } else {
            param.setNeedNetAlert(false);
            startOrResume(context, param);
        }

    }

    /**
     * The consumer is called from finally, so it always gets a value: 0 when the request throws,
     * the header is missing or the number cannot be parsed. A 0 never passes the size threshold,
     * so no alert is shown.
     */
    private static void fetchContentLength(String downloadUrl, ValueConsumer consumer, CacheItemState itemState) {
        long contentLength = 0;
        Response response = null;
        try {
            response = HttpClientHolder.getInstance().get(downloadUrl);
            String contentLengthStr = response.header("Content-Length");  // 这是字节数
            if (contentLengthStr != null){
                contentLength = Long.parseLong(contentLengthStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(response);
            consumer.accept(contentLength);
        }
    }

    private void onContentLengthFetched(DownloadParam param, Context context, Long contentLength) {
        AppLogger.verbose("IfengDownloadManager", "download file length : " + contentLength);
        // 200 MiB is 209,715,200 bytes. A 150 MiB file (157,286,400) starts with no alert, and a
        // 250 MiB file first shows the confirm dialog.
        long threshold = 200L * 1024 * 1024;
        param.setNeedNetAlert(contentLength > threshold);
        startOrResume(context, param);
    }

    private void startOrResume(@NonNull Context context, @NonNull DownloadParam param) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.show(context, R.string.play_net_invilable);
            return;
        }
        DownloadStatus downloadStatus = new AppDownloadManager().getDownloadStatus(param.getId());

        // These statuses start a new task from the saved bean, or from one built out of the param,
        // and PAUSE resumes the existing task. Waiting, downloading and completed do nothing here.
        if (downloadStatus == null ||
                downloadStatus == DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL ||
                downloadStatus == DOWNLOAD_STATUS_PAUSE_FROM_LAST ||
                downloadStatus == DOWNLOAD_STATUS_ERROR) {
            DownloadCoreBean  bean = apkManager.getBean(param.getId());

            String name;

            // A first download copies every callback URL and the package name from the param into
            // a new DownloadApkInfo, so that later callbacks, which only see the saved bean, can
            // find them.
            if (bean == null) {
                name = DownloadFileUtils.resolveApkPath(param.getAppName());
                bean = new DownloadCoreBean(1, param.getDownloadUrl(), name);
                bean.setId(param.getId());
                DownloadApkInfo downloadInfo = new DownloadApkInfo();
                downloadInfo.setDownloadcompleteUrl(param.getDownLoadCompleteUrl());
                downloadInfo.setShowType(param.getShowType());
                downloadInfo.setAsync_download(param.getAsync_download());
                downloadInfo.setInstallCompletedurl(param.getInstallCompletedurl());
                downloadInfo.setPackage_name(param.getPackage_name());
                downloadInfo.setGoToInstallPageUrl(param.getInstallStarturl());
                downloadInfo.setHoldInstalledStateUrl(param.getInstallCompletedOntimeurl());
                bean.setDownloadApkInfo(downloadInfo);
            } else {
                name = bean.getFileName();
            }

            // The param takes the resolved file name so the alert dialog and toast show the same
            // name the task saves under.
            if (!TextUtils.isEmpty(name)) {
                param.setAppName(name);
            }
            startWithParam(context,bean, param);
        } else if (downloadStatus == DOWNLOAD_STATUS_PAUSE) {
            AppLogger.verbose("IfengDownloadManager", "继续下载");
            DownloadCoreBean  bean = apkManager.getBean(param.getId());
            if (bean!= null && !TextUtils.isEmpty(bean.getFileName())){
                param.setAppName(bean.getFileName());
            }
            startDownloadWithAlert(context, param);
        }
    }

    /**
     * With no alert needed the task starts at once; otherwise it starts only when the user presses
     * the positive button.
     */
    private void startWithParam(Context context, DownloadCoreBean bean, DownloadParam param) {
        if (!param.isNeedNetAlert()) {
            showDownloadToast(context, param);
            startDownload( context, bean, param.getDownloadTaskListener());
        } else {
            showNetAlert(context, param, (di, i) -> onResumeConfirmed(context, param, bean, di, i));
        }
    }

    private void onResumeConfirmed(Context context, DownloadParam param, DownloadCoreBean bean, DialogInterface di, int i) {
        showDownloadToast(context, param);
        startDownload( context, bean, param.getDownloadTaskListener());
    }

    private void showNetAlert(Context context, DownloadParam param, DialogInterface.OnClickListener onPositive) {
        String title = context.getResources().getString(R.string.download_tip_title);
        String positive = context.getResources().getString(R.string.app_load_dialog_positive);
        String negtive = context.getResources().getString(R.string.app_load_dialog_negative);
        String appName = param.getAppName();
        if (appName == null) {
            appName = "";
        } else {
            appName = DownloadFileUtils.stripExtension(appName);
        }
        // On wifi the dialog names the app (extension removed, or empty when the name is null); on
        // other networks it shows a general "download or not" text.
        String content = NetworkUtil.isWifi()
                ? context.getResources().getString(R.string.download_tip_content, appName)
                : context.getResources().getString(R.string.app_load_dialog_load_or_not);

        String finalAppName = appName;
        DialogHelper.createConfirmDialog(
                context, title, content, positive, negtive,
                onPositive,
                (di, i) -> onCancelCallback(param, finalAppName, di, i));
    }

    /**
     * Pressing the negative button sends each downloadcancel URL as an uncached request; when the
     * list is empty it only logs.
     */
    private static void onCancelCallback(DownloadParam param, String appName, DialogInterface di, int i) {
        ArrayList<String> cancelUrls = param.getDownloadcancel();
        if (EmptyUtils.isNotEmpty(cancelUrls)) {
            for (String cancel : cancelUrls) {
                IfengNewsApp.getBeanLoader().load(
                        new BeanLoadTask(cancel, null,
                                String.class, null, 257,
                                false).setCacheEnabled(false));
                AppLogger.verbose("IfengDownloadManager", appName + " ，" + " 不下载回调 ，" + cancel);
            }
        } else {
            AppLogger.verbose("IfengDownloadManager", appName + " ，" + " 不下载回调为空");
        }
    }

    private void showDownloadToast(Context context, DownloadParam param) {
        // The toast shows only when the param asks for one; a null context or param is ignored.
        if (context == null || param == null || !param.isNeedToast()) {
            return;
        }

        ToastUtil.show(context, "正在下载应用...");
    }


    @Override
    public void onConnected(NetworkInfo networkInfo) {
        // Nothing is done when the last recorded state is already 2; otherwise state 2 is recorded
        // and every paused task is resumed.
        if (stateTracker.isLastState(2)) {
            return;
        }

        stateTracker.recordWifiConnected();

        AppLogger.verbose("IfengDownloadManager", "onWifiConnected");
        DownloadTaskManager.getInstance().resumeAllPaused(1, false, this);
    }

    @Override
    public void onDisconnected(NetworkInfo info) {
        if (stateTracker.isLastState(3)) {
            return;
        }
        stateTracker.recordMobileConnected();

        // A switch from wifi to mobile data resumes nothing, so paused tasks stay paused until the
        // next callback that allows it.
        if (stateTracker.isSwitchedWifiToMobile()) {
            AppLogger.verbose("IfengDownloadManager", "isWifiToMobileNetwork");
            return;
        }

        AppLogger.verbose("IfengDownloadManager", "onMobileConnected");
        DownloadTaskManager.getInstance().resumeAllPaused(1, false, this);
    }

    @Override
    public void onStateChanged(NetworkInfo info) {
        // Only records the new state, and only when it differs from the last one, so later connect
        // callbacks are compared with it; no task is paused or resumed here.
        if (stateTracker.isLastState(1)) {
            return;
        }

        stateTracker.recordDisconnected();
        AppLogger.verbose("IfengDownloadManager", "onDisconnected");
    }

    public void unregister() {
        ReceiverManager.getInstance(IfengNewsApp.getInstance()).removeNetworkListener(this);
    }
}
