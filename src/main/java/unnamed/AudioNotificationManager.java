/*
 * Keeps one ongoing status-bar notification for audio playback. It is built from a custom
 * RemoteViews layout whose play, pause and exit buttons send command intents to AudioService. The
 * constructor must run first: it fetches the NotificationManager, creates the RemoteViews and
 * builds the notification, so every later update only edits those views and posts again. Callers
 * drive it either through the public show and update methods or by posting Messages that
 * handleMessage reads. Both paths share the same remoteViews and post under one fixed id, and
 * cancelNotification uses that id to remove the notification.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.tortemex.news2.NotificationInfo;
import com.tortemex.news2.listen_audio.AudioService;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;
import com.calrebex.news.R;

/**
 * 音频通知栏类
 */

public class AudioNotificationManager implements Handler.Callback {

    /**
     * Application context used for the system service, the package name and PendingIntent
     * creation.
     */
    private Context context;
    private NotificationManager notificationManager;
    /**
     * Built once in buildNotification and posted again as the same object on each refresh; also
     * handed out through getNotification.
     */
    private Notification notification;
    /**
     * Shared by every update method; the title text and play/pause visibility are written here
     * before the notification is posted again.
     */
    private RemoteViews remoteViews;

    public AudioNotificationManager(@NonNull Context context) {
        this.context = context;
        initNotificationManager();
        // initRemoteViews also calls buildNotification, so after construction notification is
        // non-null and refreshNotification can post it.
        initRemoteViews();
    }

    /**
     * 初始化通知栏管理器
     */
    private void initNotificationManager() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 开始播放
     *
     * @param audioPlayInfoBean 播放信息
     */
    public void showPlaying(AudioPlayInfoBean audioPlayInfoBean) {
        // The playing state hides the play button and shows pause; the title is written only when
        // the bean is non-null.
        updateTitleAndState(audioPlayInfoBean, true);
        refreshNotification();
    }

    /**
     * 暂停播放
     *
     * @param audioPlayInfoBean 播放信息
     */
    public void showPaused(AudioPlayInfoBean audioPlayInfoBean) {
        updateTitleAndState(audioPlayInfoBean, false);
        refreshNotification();
    }

    /**
     * 初始化通知栏view
     */
    private void initRemoteViews() {
        String packageName = context.getPackageName();
        int layoutId = R.layout.audio_play_notification_layout;
        remoteViews = new RemoteViews(packageName, layoutId);
        buildNotification();
    }

    /**
     * 获取播放动作的Intent
     */
    private Intent getPlayIntent() {
        // The four intent getters differ only in the command code they pass to
        // AudioService.buildCommandIntent.
        return AudioService.buildCommandIntent(context, 42);
    }

    /**
     * 获取暂停动作的Intent
     */
    private Intent getPauseIntent() {
        return AudioService.buildCommandIntent(context, 43);
    }

    /**
     * 获取停止动作的Intent
     */
    private Intent getStopIntent() {
        return AudioService.buildCommandIntent(context, 44);
    }

    /**
     * 获取关闭动作的Intent
     */
    private Intent getExitIntent() {
        return AudioService.buildCommandIntent(context, 45);
    }

    /**
     * 配置Notification
     */
    private void buildNotification() {
        // The millisecond clock is truncated to int as a base, and the four PendingIntents use
        // base, base+1, base+2 and base+3. That way none of them is taken for another even if
        // their intents compare equal. FLAG_UPDATE_CURRENT replaces the extras of any matching
        // PendingIntent that already exists.
        int requestCode = (int) System.currentTimeMillis();
        PendingIntent playIntent = PendingIntent.getService(context, requestCode, getPlayIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pauseIntent = PendingIntent.getService(context, requestCode + 1, getPauseIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent exitIntent = PendingIntent.getService(context, requestCode + 2, getExitIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        // Tapping the notification body sends the stop command rather than opening a screen.
        PendingIntent contentIntent = PendingIntent.getService(context, requestCode + 3, getStopIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.play, playIntent);
        remoteViews.setOnClickPendingIntent(R.id.pause, pauseIntent);
        remoteViews.setOnClickPendingIntent(R.id.exit, exitIntent);
        // Newer Android releases require a notification to name a channel; the id comes from
        // NotificationInfo for the audio status-bar channel.
        NotificationInfo info = NotificationInfo.builder().setChannel(NotificationInfo.NotifyChannel.AUDIO_STATUS_BAR).build(context);
        // Ongoing keeps the user from swiping it away, and only-alert-once stops each new post
        // from sounding or vibrating again.
        notification = new NotificationCompat.Builder(context, info.getChannelId())
                .setContent(remoteViews)
                .setSmallIcon(R.drawable.icon)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(contentIntent)
                .build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The legacy priority field is raised to maximum on API 16 and up, after the builder
            // has run.
            notification.priority = Notification.PRIORITY_MAX;
        }
        notification.contentIntent = contentIntent;
    }

    /**
     * 获取notification
     *
     * @return notification
     */
    public Notification getNotification() {
        return notification;
    }

    /**
     * 更新标题和播放状态
     * @param audioPlayInfoBean 播放信息bean
     * @param isPlaying 当前播放状态
     */
    private void updateTitleAndState(AudioPlayInfoBean audioPlayInfoBean, boolean isPlaying) {
        // A null bean leaves the previous title on screen but still switches the buttons.
        if (audioPlayInfoBean != null) {
            String title = audioPlayInfoBean.getAudioTitle();
            if (this.remoteViews != null) {
                this.remoteViews.setTextViewText(R.id.title, title);
            }
        }
        // Exactly one of the play and pause buttons is visible at a time: while playing only pause
        // shows, otherwise only play.
        if (isPlaying) {
            if (this.remoteViews != null) {
                remoteViews.setViewVisibility(R.id.play, View.GONE);
                remoteViews.setViewVisibility(R.id.pause, View.VISIBLE);
            }
        } else {
            if (this.remoteViews != null) {
                remoteViews.setViewVisibility(R.id.play, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.pause, View.GONE);
            }
        }
    }

    /**
     * 更新播放状态
     *
     * @param isPlaying 当前播放状态
     */
    public void updatePlayState(boolean isPlaying) {
        // Same button toggle as updateTitleAndState but without touching the title, then posts
        // again.
        if (isPlaying) {
            if (this.remoteViews != null) {
                remoteViews.setViewVisibility(R.id.play, View.GONE);
                remoteViews.setViewVisibility(R.id.pause, View.VISIBLE);
            }
        } else {
            if (this.remoteViews != null) {
                remoteViews.setViewVisibility(R.id.play, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.pause, View.GONE);
            }
        }
        refreshNotification();
    }

    /**
     * 更新通知栏
     */
    private void refreshNotification() {
        // Posts with the fixed id 125; posting again under the same id replaces the shown
        // notification instead of adding a second one.
        if (notification != null) {
            notificationManager.notify(125, notification);
        }
    }

    /**
     * 取消通知栏
     */
    public void cancelNotification() {
        // Uses the same id 125 as refreshNotification, so it removes that notification.
        notificationManager.cancel(125);
    }

    /**
     * 关闭桌面通知栏
     */
    public void dismiss() {
        cancelNotification();
    }

    /**
     * For Handler.Callback, returning true tells the Handler the message was consumed. Only what
     * == 6 is handled here; any other what returns false.
     */
    @Override
    public boolean handleMessage(Message message) {
        AudioPlayInfoBean audioPlayInfoBean;
        boolean result = false;
        switch (message.what) {
            case 6:
                // arg1 picks the action. Values 1 and 5 need an AudioPlayInfoBean in obj and set
                // the title with the playing (1) or paused (5) state. Value 2 shows paused, 3
                // shows playing and 4 removes the notification. Any other arg1 is reported as
                // handled with no change.
                switch (message.arg1) {
                    case 1:
                        // If obj is not an AudioPlayInfoBean, null included, result stays false
                        // and the notification is left as it is.
                        if (message.obj instanceof AudioPlayInfoBean) {
                            result = true;
                            audioPlayInfoBean = (AudioPlayInfoBean) message.obj;
                            updateTitleAndState(audioPlayInfoBean, true);
                            refreshNotification();
                        }
                        break;
                    case 2:
                        result = true;
                        updatePlayState(false);
                        break;
                    case 3:
                        result = true;
                        updatePlayState(true);
                        break;
                    case 4:
                        result = true;
                        cancelNotification();
                        break;
                    case 5:
                        if (message.obj instanceof AudioPlayInfoBean) {
                            result = true;
                            audioPlayInfoBean = (AudioPlayInfoBean) message.obj;
                            updateTitleAndState(audioPlayInfoBean, false);
                            refreshNotification();
                        }
                        break;
                    default:
                        result = true;
                        break;
                }
                break;
            default:
                break;
        }
        return result;
    }
}
