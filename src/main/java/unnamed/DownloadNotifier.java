/*
 * Shows and tracks download notifications. A lazily created singleton posts paused, error and
 * completed notifications through one shared NotificationCompat builder, keyed by the hash of the
 * task id. Pause and error notifications carry a button whose broadcast comes back to the receiver
 * registered in the constructor, which retries or resumes the task through DownloadTaskManager.
 * Completion notifications open the installer intent built by an ApkDownloadManager. Ids that were
 * notified are kept in notifiedIds so they can be cancelled later in bulk.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.NotificationInfo;
import com.tortemex.news2.util.download.core.constant.DownloadStatus;
import com.calrebex.news.R;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 下载提示类
 */
public class DownloadNotifier {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DownloadNotifier instance;

    /**
     * Ids that have had a notification posted. CopyOnWriteArraySet lets cancelStaleNotifications
     * remove entries while iterating over a snapshot.
     */
    private CopyOnWriteArraySet<String> notifiedIds;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    /**
     * Used only to build install intents for completion notifications.
     */
    private ApkDownloadManager manager;

    public static DownloadNotifier getInstance() {
        if (instance == null) {
            synchronized (DownloadNotifier.class) {
                if (instance == null) {
                    instance = new DownloadNotifier();
                }
            }
        }
        return instance;
    }

    public DownloadNotifier() {
        this.notifiedIds = new CopyOnWriteArraySet<>();
        this.notificationManager = null;
        this.builder = null;

        // Sets the shared builder and notificationManager once; the post methods dereference both
        // without null checks.
        initNotificationBuilder();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tortemex.download.apk.receiver");
        // The receiver field is set by its initializer before this constructor body runs, even
        // though it is declared last, so it is non-null here. RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app, and the button intents name this package
        // explicitly.
        IfengNewsApp.getInstance().registerReceiver(this.receiver, intentFilter,
                android.content.Context.RECEIVER_NOT_EXPORTED);

        manager = new ApkDownloadManager();
    }

    private void initNotificationBuilder() {
        if (builder == null) {
            NotificationInfo info = NotificationInfo.builder()
                    .setChannel(NotificationInfo.NotifyChannel.DOWNLOAD)
                    .build(IfengNewsApp.getInstance());
            // The channel id comes from NotificationInfo for the download channel; on Android O
            // and later a notification needs a valid channel to be shown.
            builder = new NotificationCompat.Builder(IfengNewsApp.getInstance(), info.getChannelId());
            // Only the default lights, so posts bring no default sound or vibration. One
            // builder is shared by every notification, so each post must reset ongoing, autoCancel
            // and contentIntent itself.
            builder.setDefaults(Notification.DEFAULT_LIGHTS)
                    .setSmallIcon(R.drawable.icon)
                    .setAutoCancel(false)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setOnlyAlertOnce(true);
        }
        if (notificationManager == null) {
            notificationManager = (NotificationManager) IfengNewsApp.getInstance().getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
    }
    /**
     * 显示暂停通知
     */
    public void showPausedNotification(String id, String url, String fileName, long downloadSize, long totalSize,
                                       int process) {
        // 显示进度暂停状态提醒
        AppLogger.verbose("IfengDownloadManager", "showPausedTaskNotification, id = " + id);

        // Recording the id lets removeAllNotifications and cancelStaleNotifications find this
        // notification later.
        if (id != null) {
            this.notifiedIds.add(id);
        }

        // File paths are passed as null, so if the button is tapped, onReceiveAction falls back to
        // the default download dir.
        postTaskNotification(id, url, fileName, null, null, DownloadStatus.DOWNLOAD_STATUS_PAUSE,
                ByteFormatter.formatSize(downloadSize) + "/" + ByteFormatter.formatSize(totalSize), process);
    }

    /**
     * 显示错误通知
     */
    public void showErrorNotification(String id, String url, String fileName) {
        AppLogger.verbose("IfengDownloadManager", "showErrorTaskNotification, id = " + id);
        if (id != null) this.notifiedIds.add(id);

        // Progress -1 falls outside 0..100, so postTaskNotification leaves the progress bar as the
        // layout defines it.
        postTaskNotification(id, url, fileName, null, null, DownloadStatus.DOWNLOAD_STATUS_ERROR, null, -1);
    }

    /**
     * 显示完成通知
     */
    public void showCompleteNotification(String id, String url, String fileName, String filePath, long totalSize) {
        AppLogger.verbose("IfengDownloadManager", "showDownloadCompleteNotification, id = " + id);
        if (id != null) this.notifiedIds.add(id);

        // Goes through showInstallNotification, which posts nothing if the id, name or path is
        // empty or the file is gone, even though the id was already recorded above.
        showInstallNotification(id, url, fileName, filePath, ByteFormatter.formatSize(totalSize) + "  下载完成,点击安装");
    }

    /**
     * 取消通知
     */
    public void cancelNotification(String id) {
        // Uses the same hashCode as the post methods, so cancelling by id hits the right
        // notification. The id stays in notifiedIds.
        if (!TextUtils.isEmpty(id) && notificationManager != null) {
            notificationManager.cancel(id.hashCode());
        }
    }

    private void onReceiveAction(Intent intent) {

        if (intent == null) {
            return;
        }

        // -1 is what postTaskNotification puts in for statuses without a button, and the switch
        // below ignores it.
        int action = intent.getIntExtra("download_action_key", -1);
        String id = intent.getStringExtra("download_id_key");
        String url = intent.getStringExtra("download_url_key");
        String fileName = intent.getStringExtra("download_file_name_key");
        String filePath = intent.getStringExtra("download_file_path_key");

        if (TextUtils.isEmpty(filePath)) {
            filePath = FileUtils.getAppDownloadDir().getPath();
        }


        switch (action) {
            // Retry starts a new download from the id, url and name carried in the intent, then
            // removes the error notification.
            case 1000:
                // 重新下载
                DownloadTaskManager.getInstance().startDownload(1, id, url, fileName, 0L, filePath,
                        null);
                cancelNotification(id);
                break;
            case 1001:
                // 继续下载
                DownloadTaskManager.getInstance().resumeTask(id);
                cancelNotification(id);
                break;
            default:
                break;
        }

        // The no-network toast shows after any broadcast, including ignored actions, whenever the
        // network is down.
        if (!NetworkUtil.isNetworkAvailable()) {
            // 没网络
            new ToastUtil(IfengNewsApp.getInstance()).showMessage(R.string.play_net_invilable);
        }
    }

    /**
     * 显示安装通知
     */
    private void showInstallNotification(String id, String url, String fileName, String filePath, String showText) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(filePath)) {
            return;
        }

        File file = new File(filePath);

        if (!file.exists()) {
            return;
        }

        // The id's hashCode doubles as the notification id and the PendingIntent request code, so
        // a new post for a task replaces that task's earlier notification and intent instead of
        // stacking.
        int nf = id.hashCode();
        RemoteViews contentView = new RemoteViews(IfengNewsApp.getInstance().getPackageName(),
                R.layout.notify_download_apk);
        contentView.setTextViewText(R.id.offline_down_title, fileName);
        contentView.setTextViewText(R.id.offline_down_text, showText);
        // Progress bar, status label and button are hidden, so a finished notification shows only
        // the name and text.
        contentView.setViewVisibility(R.id.offline_down_pb, View.GONE);
        contentView.setViewVisibility(R.id.download_noti_status, View.GONE);
        contentView.setViewVisibility(R.id.download_noti_button, View.GONE);

        // 安装
        Intent it = manager.createInstallIntent(IfengNewsApp.getInstance(), file);
        // FLAG_UPDATE_CURRENT refreshes an existing intent for this request code with the new file
        // URI. FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(IfengNewsApp.getInstance(), nf, it,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);

        // Not ongoing and not auto-cancelled, so the notification can be swiped away but stays
        // after it is tapped.
        builder.setOngoing(false).setAutoCancel(false).setContentTitle(fileName).setContentText(showText).setContent
                (contentView);

        Notification notification = builder.build();

        notificationManager.notify(nf, notification);
    }

    /**
     * 显示通知/错误暂停通知
     */
    private void postTaskNotification(String id,
                                      String url,
                                      String fileName,
                                      String filePath,
                                      String finalFilePath,
                                      DownloadStatus statusCode,
                                      String desc,
                                      int process) {

        // Nothing is posted without an id or name, though an id the caller already recorded stays
        // in notifiedIds.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(fileName)) {
            return;
        }

        int nf = id.hashCode();

        RemoteViews contentView = new RemoteViews(IfengNewsApp.getInstance().getPackageName(),
                R.layout.notify_download_apk);

        if (process >= 0 && process <= 100) {
            contentView.setProgressBar(R.id.offline_down_pb, 100, process, false);
            contentView.setViewVisibility(R.id.offline_down_pb, View.VISIBLE);
        }

        contentView.setTextViewText(R.id.offline_down_title, fileName);
        contentView.setTextViewText(R.id.offline_down_text, desc);

        // An empty statusTxt means no status label or button is shown, and only the ERROR and
        // PAUSE cases below fill it.
        String statusTxt = "";
        String buttonTxt = "暂停";

        int action = -1;

        switch (statusCode) {
            case DOWNLOAD_STATUS_ERROR:
                // 提示错误，点击重新下载
                builder.setOngoing(false);

                // 1000 and 1001 are the action codes that onReceiveAction maps to retry and
                // resume.
                action = 1000;
                statusTxt = "下载失败";
                buttonTxt = "重试";

                break;
            case DOWNLOAD_STATUS_PAUSE:
                // 显示暂停，点击继续下载
                builder.setOngoing(false);

                action = 1001;
                statusTxt = "暂停";
                buttonTxt = "继续";

                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(statusTxt)) {
            contentView.setTextViewText(R.id.download_noti_status, statusTxt);
            contentView.setViewVisibility(R.id.download_noti_status, View.VISIBLE);
        }

        if (!TextUtils.isEmpty(statusTxt)) {
            contentView.setTextViewText(R.id.download_noti_button, buttonTxt);
            contentView.setViewVisibility(R.id.download_noti_button, View.VISIBLE);
        }

        // 处理点击事件，跳转逻辑
        Intent intent = new Intent();
        // Extras use the same keys onReceiveAction reads; the final path extra is written but not
        // read there.
        intent.putExtra("download_action_key", action);
        intent.putExtra("download_id_key", id);
        intent.putExtra("download_url_key", url);
        intent.putExtra("download_file_name_key", fileName);
        intent.putExtra("download_file_path_key", filePath);
        intent.putExtra("download_file_final_path_key", finalFilePath);
        intent.setAction("com.tortemex.download.apk.receiver");
        intent.setPackage(IfengNewsApp.getInstance().getPackageName());

        // FLAG_CANCEL_CURRENT drops any older broadcast intent for this request code, so a tap
        // always carries the latest action and extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                IfengNewsApp.getInstance(),
                nf,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        contentView.setOnClickPendingIntent(R.id.download_noti_button, pendingIntent);

        // Clears any install intent a previous completion post left on the shared builder, so
        // tapping the body does nothing.
        builder.setContentIntent(null);
        // Auto-cancel is set here but not in showInstallNotification, which sets it back to false.
        builder.setAutoCancel(true)
                .setContentTitle(fileName)
                .setContentText(desc)
                .setContent(contentView);

        Notification notification = builder.build();

        notificationManager.notify(nf, notification);
    }

    /**
     * 取消非下载完成状态的通知
     */
    public void cancelStaleNotifications() {
        if (EmptyUtils.isNotEmpty(notifiedIds)) {
            try {
                for (String id : notifiedIds) {
                    // Any tracked id whose status is not COMPLETED is cancelled and forgotten, and
                    // completed ones stay so their install notifications remain. An exception from
                    // the status lookup ends the pass early and is only printed.
                    DownloadStatus status = AppDownloadManager.getInstance().getDownloadStatus(id);
                    if (status != DownloadStatus.DOWNLOAD_STATUS_COMPLETED) {
                        notificationManager.cancel(id.hashCode());
                        notifiedIds.remove(id);
                        AppLogger.verbose("IfengDownloadManager", "cancel Notification, id = " + id);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 移除全部通知
     */
    public void removeAllNotifications() {
        // Only ids in notifiedIds are cancelled, then the set is emptied.
        if (EmptyUtils.isNotEmpty(notifiedIds)) {
            for (String id : notifiedIds) {
                notificationManager.cancel(id.hashCode());
            }
            notifiedIds.clear();
        }

        AppLogger.verbose("IfengDownloadManager", "removeAllNotification");
    }

    // 接收通知按钮点击广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        // Runs on the main thread for each button tap and hands the intent to onReceiveAction.
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadNotifier.this.onReceiveAction(intent);
        }
    };
}
