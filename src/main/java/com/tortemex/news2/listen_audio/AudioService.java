/*
 * Plays audio in an Android service built around one MediaPlayer, which clients reach through
 * AudioBinder or through command intents handled by onStartCommand. A play request signs the
 * item's URL and prepares the player asynchronously. Once prepared, the service restores the saved
 * position, takes audio focus and sends events to registered listeners, the notification and local
 * broadcasts. Playback state lives in static fields such as currentBean and playList, so static
 * helpers like savePlayHistory and the statistic reports can read it without a service instance. A
 * main-thread Handler drives the progress poll, the sleep timer and its per-second tick, and album
 * pages are fetched when the current item nears either end of playList.
 */
package com.tortemex.news2.listen_audio;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.VBean;
import com.tortemex.news2.bean.statistics.VStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.commons.statistic.BackendStatistic;
import com.tortemex.news2.listen_audio.data.AudioAlbumBean;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;
import com.tortemex.news2.listen_audio.ui.AudioPlayActivity;
import com.tortemex.news2.receiver.AudioPlayingReceiver;
import com.tortemex.news2.util.StatisticUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppConfig;
import unnamed.ResponseParsers;
import unnamed.VideoParams;
import unnamed.PlayUrlAuthUtils;
import unnamed.AudioPlayListener;
import unnamed.AudioHistoryManager;
import unnamed.ConvertUtils;
import unnamed.AudioNotificationManager;
import unnamed.DateUtil;
import unnamed.EmptyUtils;
import unnamed.IntParser;
import unnamed.LinkRouter;
import unnamed.UrlBuilder;
import unnamed.ContextInitializer;
import unnamed.AppSettings;
import unnamed.WorkThreadHelper;
import unnamed.ValueConsumer;
import unnamed.NetworkUtil;
import unnamed.BeanLoadTask;
import unnamed.BeanLoadListener;
import unnamed.AppLogger;
import unnamed.DeviceUtil;
import unnamed.ToastUtil;
import unnamed.CacheItemState;

/**
 * Playback state is kept in static fields shared with the binder and the static helpers. onDestroy
 * clears currentBean and sets playList to null, so code that runs after destruction has to accept
 * both being null.
 */
public class AudioService extends Service {

    /**
     * The queue that next/previous navigation and page loading work on; as a copy-on-write list it
     * can be appended or prepended by page loads while it is being iterated elsewhere. It is null
     * after onDestroy until setPlayList installs another list.
     */
    public static CopyOnWriteArrayList<AudioPlayInfoBean> playList = new CopyOnWriteArrayList<AudioPlayInfoBean>();
    /**
     * The item being played or last played; its indexOf in playList decides navigation and when
     * pages are requested.
     */
    public static AudioPlayInfoBean currentBean;
    public static int lastPlayState;
    public static int lastErrorCode;
    /**
     * True from dispatchStart or resume until pause, stop, completion or error.
     */
    public static boolean isPlaying = false;
    /**
     * Set only by pause; cleared by dispatchStart, resume and stopPlayback.
     */
    public static boolean isPaused = false;
    /**
     * True once the player has been prepared and started; resume uses it to choose between
     * restarting the existing player and preparing currentBean again.
     */
    public static boolean isStarted = false;
    /**
     * Length of the active sleep timer in seconds, 0 when none; reset when the timer fires or is
     * cancelled.
     */
    public static int timerSeconds = 0;
    /** The floating reward timer's last left and top margin, kept while the app runs. */
    public static int G;
    public static int F;
    private final String logTag = "AudioService";
    public AudioNotificationManager notifier;
    private MediaPlayer mediaPlayer;
    private List<AudioPlayListener> listeners;
    private AudioManager audioManager;
    private final AudioBinder binder = new AudioBinder();
    /**
     * Marks a pause caused by focus loss, so a later focus gain undoes only that pause and never
     * one made by the user.
     */
    private boolean pausedByFocus = false;
    /**
     * Seconds shown by the per-second tick; it counts down past zero to -1, where the tick loop
     * stops.
     */
    private int timerCountdown = 0;
    private AudioPlayingReceiver playingReceiver;
    /**
     * Wall-clock time in ms when the last item finished preparing; reported as startat.
     */
    private static long playStartTime;
    /**
     * Position in ms restored from history for the current item; reported as startpos.
     */
    private static int startPosition;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:// 定时关闭
                    binder.pause();
                    timerSeconds = 0;
                    break;
                case 1001:// 每秒计时
                    // Example with a 3-second timer: the ticks dispatch 2, 1, 0 and -1, then this
                    // guard fails and the loop ends; the 1000 message pauses playback on its own
                    // at 3 seconds.
                    if (timerCountdown >= 0) {
                        timerCountdown--;
                        handler.sendEmptyMessageDelayed(1001, 1000);
                        dispatchTicker(timerCountdown);
                    }
                    break;
                case 1002:// 播放进度
                    updateProgress();
                    break;
            }
        }
    };

    public AudioService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.verbose(logTag, "onCreate");
        notifier = new AudioNotificationManager(this);
        // The player and AudioManager exist from creation onward, so binder calls made before any
        // play request find a non-null player.
        ensureMediaPlayer();
        listeners = new LinkedList<>();
        initReceiver();
    }

    /**
     * 播放速度变化监听
     */
    private void initReceiver() {
        playingReceiver = new AudioPlayingReceiver();
        playingReceiver.setListener(new AudioPlayingReceiver.PlayingListener() {
            @Override
            public void onSpeedChanged() {
                // Defaults to 1, normal speed, when no speed has been saved.
                float speed = AppSettings.getFloat(AudioService.this, "audio_speed",1);
                if (AudioService.isServiceRunning(AudioService.this) && null != binder) {
                    binder.setSpeed(speed);// 倍速播放,API 23
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.UPDATE_PLAYING_SPEED_ACTION");
        // Registered with the local broadcast manager, so only in-process broadcasts of this
        // action reach it; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(playingReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the service after killing it; no command
        // runs then.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Intents without the command extra get -1 and match no case.
        int command = intent.getIntExtra("ifeng.audio_service.REQUEST_COMMAND", -1);
        AppLogger.verbose(logTag, String.format("onStartCommand %s", command));
        switch (command) {
            case 42:// 播放
                // Without a network only a toast is shown, and the player is left as it is.
                if (NetworkUtil.isNetworkAvailable()) {
                    recordAction(StatisticUtil.StatisticRecordAction.audiostart);
                    binder.resume();
                } else ToastUtil.show(this, R.string.network_err_message);
                break;
            case 43:// 暂停
                recordAction(StatisticUtil.StatisticRecordAction.audiostop);
                binder.pause();
                break;
            case 44:
                // 点击栏播放器通知跳转到播放器路由
                Bundle args = new Bundle();
                // The bundle is passed empty; with no current item there is nothing to route to.
                if (null != currentBean) {
                    LinkRouter.openExtensionInChannelWithBundle(this, currentBean.getLink(), 0, null, args);
                }
                break;
            case 45:// 关闭
                stopPlayback();
                break;
            case 46:// 前台服务
                // The id 125 is also used by startPlay and resume, so every call updates the same
                // foreground notification.
                startForeground(125, notifier.getNotification());
                break;

        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds an explicit intent carrying a command code for onStartCommand, such as 42 to play or
     * 45 to close.
     */
    public static Intent buildCommandIntent(@NonNull Context context, int command) {
        Context applicationContext = ContextInitializer.checkNotNull(context);
        Intent intent = new Intent(applicationContext, AudioService.class);
        intent.putExtra("ifeng.audio_service.REQUEST_COMMAND", command);
        return intent;
    }

    /**
     * Checks whether AudioService is already running.
     */
    public static boolean isServiceRunning(@NonNull Context context) {
        // Scans at most 100 running services for this class name; any failure during the lookup
        // counts as not running.
        Context applicationContext = ContextInitializer.checkNotNull(context).getApplicationContext();
        try {
            ActivityManager manager = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(100)) {
                if (service.service.getClassName().equals(AudioService.class.getName())) {
                    return true;//service is running.
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Requests transient focus on the music stream. The same listener instance is reused, so
     * abandonAudioFocus can release it.
     */
    private void requestAudioFocus() {
        if (audioManager != null) {
            audioFocusListener = getFocusListener();
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    private AudioManager.OnAudioFocusChangeListener getFocusListener() {
        if (audioFocusListener == null) {
            audioFocusListener = focusChange -> onAudioFocusChanged(focusChange);
        }
        return audioFocusListener;
    }

    /**
     * Every kind of loss, including the duck case, pauses playback rather than lowering the
     * volume. A gain resumes only when pausedByFocus shows that the pause came from a loss.
     */
    private void onAudioFocusChanged(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://Temporary loss of AudioFocus, such as incoming calls.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK://Temporary loss of AudioFocus, however allows continued playback at a low volume rather than stopping.
                if (binder.isPlayingNow()) {
                    binder.pause();
                    pausedByFocus = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                if (pausedByFocus) {
                    binder.resume();
                    pausedByFocus = false;
                }
                break;
        }
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        AppLogger.verbose(logTag, "onBind");

        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLogger.verbose(logTag, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Tears down in this order: shared static state, the progress loop, focus, the player, the
        // notification, the listeners, pending messages and the speed receiver. The prepared
        // listener is cleared before stop and release, so a prepare still in flight does not reach
        // onPrepared.
        AppLogger.verbose(logTag, "onDestroy");

        super.onDestroy();
        currentBean = null;
        if (playList != null) {
            playList.clear();
            playList = null;
        }
        stopProgressUpdates();
        abandonAudioFocus();
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        notifier.dismiss();
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        if (handler != null) {
            // Removing all messages also cancels a running sleep timer and its tick.
            handler.removeCallbacksAndMessages(null);
        }
        if (playingReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(playingReceiver);
            playingReceiver = null;
        }
    }

    /**
     * Sends command 46, which puts the service in the foreground with the current notification;
     * the method always returns true.
     */
    public static boolean startForegroundCommand(@NonNull Context context) {
        Context ctx = ContextInitializer.checkNotNull(context);
        Intent intent = new Intent(ctx, AudioService.class);
        intent.putExtra("ifeng.audio_service.REQUEST_COMMAND", 46);
        ctx.startService(intent);
        return true;
    }

    public static boolean stopService(@NonNull Context context) {
        Context ctx = ContextInitializer.checkNotNull(context);
        // Once the service stops, onDestroy releases the player and clears the shared static
        // state.
        ctx.stopService(new Intent(ctx, AudioService.class));
        return true;
    }

    /**
     * n is passed through as the bindService flags.
     */
    public static boolean bindToService(Context context, ServiceConnection serviceConnection, int n) {
        context.bindService(new Intent(context, AudioService.class), serviceConnection, n);
        return true;
    }

    public static boolean unbindFromService(Context context, ServiceConnection serviceConnection) {
        context = ContextInitializer.checkNotNull(context);
        context.unbindService(ContextInitializer.checkNotNull(serviceConnection));
        return true;
    }

    private void ensureMediaPlayer() {
        // Creates the player and fetches AudioManager only once; later calls keep the existing
        // player, which startPlay resets.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            AppLogger.verbose(logTag, "createMediaPlayer");
        }
    }

    private void stopPlayback() {
        // Stops the player rather than releasing it, so the next startPlay can reset and reuse it.
        // The statistic is reported before listeners get onShutDown, while currentBean still holds
        // the final position, and stopForeground(true) also removes the notification.
        abandonAudioFocus();
        binder.stopMedia();
        isPlaying = false;
        isPaused = false;
        reportVideoStatistic();
        dispatchShutDown();
        stopForeground(true);
    }

    private void reportPlayError(int code, String message) {
        // Codes -1000 to -1003 come from this service's own checks and the others from the
        // player's error callback; code -38 is logged but shows no toast.
        AppLogger.warn(logTag, String.format("playFailed errCode=%s, errMsg=%s", code, message));
        if (-38 == code) {
            return;
        }
        if (-1000 == code) {
            ToastUtil.show(IfengNewsApp.getInstance(), R.string.audio_play_error);
        }  else {
            ToastUtil.show(IfengNewsApp.getInstance(), R.string.audio_play_error);
        }
    }

    private void dispatchPrepared(AudioPlayInfoBean bean) {
        // Called by startPlay before the data source is set, so listeners and the notification
        // learn about the new item while it is still loading.
        AppLogger.info(logTag, "callbackPrepared");
        for (AudioPlayListener audioPlayListener : getListeners()) {
            if (audioPlayListener != null) {
                audioPlayListener.onAudioPrepared(bean);
            }
        }
        notifier.showPlaying(bean);
    }

    private void dispatchBufferingProgress(int percent) {
        for (AudioPlayListener audioPlayListener : getListeners()) {
            if (audioPlayListener != null) {
                audioPlayListener.onBufferingUpdate(percent);
            }
        }
    }

    private void dispatchBufferingStart() {
        AppLogger.info(logTag, "callbackBufferingStart");
        for (AudioPlayListener audioPlayListener : getListeners()) {
            if (audioPlayListener != null) {
                audioPlayListener.onBufferingStart();
            }
        }
    }

    private void dispatchBufferingEnd() {
        AppLogger.info(logTag, "callbackBufferingEnd");
        for (AudioPlayListener audioPlayListener : getListeners()) {
            if (audioPlayListener != null) {
                audioPlayListener.onBufferingEnd();
            }
        }
    }

    private void dispatchProgress(int position, int duration) {
        // Also writes the position into currentBean, so later history saves and statistics use the
        // last polled position.
        for (AudioPlayListener audioPlayListener : getListeners()) {
            if (audioPlayListener != null) {
                audioPlayListener.onProgressChanged(position, duration);
            }
        }
        if (null != AudioService.currentBean) {
            AudioService.currentBean.setCurPositionInMs(position);
        }
    }

    private void dispatchStart(AudioPlayInfoBean bean) {
        // Runs after prepare, and again on a speed change while playing. The order is: flags and
        // the progress loop first, then listeners, the notification, the backend statistic, the
        // history save, and last the broadcast carrying currentBean.
        AppLogger.info(logTag, String.format("callbackStart %s", bean));
        isPlaying = true;
        isPaused = false;
        startProgressUpdates();
        for (AudioPlayListener audioPlayListener : getListeners()) {
            audioPlayListener.onAudioChanged(bean);
        }
        notifier.showPlaying(currentBean);
        reportBackendStatisticNow();
        savePlayHistory();
        // 通知播放开始
        Intent broadcastPlaying = new Intent("android.intent.action.UPDATE_PLAYING_BEAN");
        broadcastPlaying.putExtra("android.intent.action.UPDATE_PLAYING_ITEM", currentBean);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastPlaying);
    }

    private void dispatchTicker(int tick) {
        AppLogger.info(logTag, String.format("callbackTicker %s", tick));
        for (AudioPlayListener audioPlayListener : getListeners()) {
            audioPlayListener.onTimerTick(tick);
        }
    }

    private void dispatchPause() {
        // Saves history and broadcasts the item, so other screens can show the paused position.
        AppLogger.info(logTag, "callbackPause");
        for (AudioPlayListener audioPlayListener : getListeners()) {
            if (audioPlayListener != null) {
                audioPlayListener.onPause();
            }
        }
        notifier.updatePlayState(false);
        savePlayHistory();
        // 通知播放状态变化 (广播 - 刷新播放进度)
        Intent broadcastPlaying = new Intent("android.intent.action.UPDATE_PLAYING_BEAN");
        broadcastPlaying.putExtra("android.intent.action.UPDATE_PLAYING_ITEM", currentBean);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastPlaying);
    }

    private void dispatchResume() {
        AppLogger.info(logTag, "callbackResume");
        for (AudioPlayListener audioPlayListener : getListeners()) {
            if (audioPlayListener != null) {
                audioPlayListener.onResume();
            }
        }
        notifier.updatePlayState(true);
    }

    private void dispatchShutDown() {
        // Saves history last, after the listeners have reacted.
        AppLogger.info(logTag, "callbackShutDown");
        for (AudioPlayListener audioPlayListener : getListeners()) {
            if (audioPlayListener != null) {
                audioPlayListener.onShutDown();
            }
        }
        savePlayHistory();
    }

    /**
     * 正常播放完毕
     */
    private void onPlayComplete() {
        // The position is set to the full listed duration, so a duration of 180 gives 180000 ms,
        // and history and broadcasts treat the item as finished.
        AppLogger.verbose(logTag, "callbackComplete");
        if (null != currentBean) {
            currentBean.setCurPositionInMs(IntParser.parseInt(currentBean.getDuration()) * 1000);
        }
        // 通知播放状态变化 (广播 - 刷新播放进度)
        Intent broadcastPlaying = new Intent("android.intent.action.UPDATE_PLAYING_BEAN");
        broadcastPlaying.putExtra("android.intent.action.UPDATE_PLAYING_ITEM", currentBean);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastPlaying);

        // The play page's callback advances by itself, so the service advances only without it.
        boolean pageAdvances = false;
        for (AudioPlayListener audioPlayListener : getListeners()) {
            if (audioPlayListener != null) {
                audioPlayListener.onComplete();
                pageAdvances |= audioPlayListener instanceof AudioPlayActivity.PlayerCallback;
            }
        }

        // 自动请求下一页并播放下一个
        if (!AudioPlayActivity.Companion.isResumed() && !pageAdvances) {
            // The next page is requested before advancing, so a current item within five of the
            // end may extend playList; only audio link types then move on.
            requestNextPage();
            if (isAudioLinkType()) {
                binder.playNext();
            }
        }
        notifier.updatePlayState(false);
        savePlayHistory();
    }

    /**
     * 播放出错
     */
    private void onPlayError(int what, int extra) {
        // The player is not reset here; since onError clears isStarted, a later resume prepares
        // currentBean again through startPlay.
        AppLogger.info(logTag, String.format("callbackError %s", what));
        reportPlayError(what, String.valueOf(extra));
        for (AudioPlayListener audioPlayListener : getListeners()) {
            if (audioPlayListener != null) {
                audioPlayListener.onError();
            }
        }
        notifier.updatePlayState(false);
        savePlayHistory();
    }

    private List<AudioPlayListener> getListeners() {
        // Asserts the main thread on every access, so listener dispatch, add and remove must all
        // run there; the list is a plain LinkedList.
        DeviceUtil.assertMainThread();
        return listeners;
    }

    /**
     * 上报音频动作统计
     */
    public void recordAction(final StatisticUtil.StatisticRecordAction action) {
        // With no current item, the id sent is an empty string.
        String staid = "";
        if (null != currentBean) {
            staid = currentBean.getAudioStaticId();
        }
        ActionStatistic.newActionStatistic().addType(action).addId(staid).start();
    }

    /**
     * 保存当前播放进度到历史记录
     */
    public static void savePlayHistory() {
        // Saves only for audio link types with a non-negative position. The worker gets the clone
        // rather than currentBean, so switching currentBean to another item afterwards does not
        // change what is saved.
        boolean isAudioLink = isAudioLinkType() && null != currentBean && currentBean.getCurPositionInMs() >= 0;
        if (isAudioLink) {
            AudioPlayInfoBean cloneBean = currentBean.clone();
            WorkThreadHelper.INSTANCE.doInWorkThread((valueConsumer, cacheItemState) -> saveToHistory(cloneBean, valueConsumer, cacheItemState));
        }
    }

    private static void saveToHistory(AudioPlayInfoBean cacheBean, ValueConsumer valueConsumer, CacheItemState cacheItemState) {
        // Runs on the worker thread and adds the bean to the store kept by AudioHistoryManager.
        AudioHistoryManager instance = AudioHistoryManager.Companion.getInstance();
        instance.add(cacheBean);
    }

    /**
     * 音频从历史记录中恢复位置
     * 如果audioId为空则不跳转
     */
    private void restorePlayHistory() {
        // The saved position is looked up on a worker thread and passed to setStartPosition
        // through the second callback. For an item without an audio id, startPosition keeps its
        // previous value.
        if (null == currentBean || TextUtils.isEmpty(currentBean.getAudioId())) return;

        WorkThreadHelper.INSTANCE.doInWorkThread((valueConsumer, cacheItemState) -> {
                    seekToHistory(valueConsumer, cacheItemState);
                },
                value -> {
                    setStartPosition((Integer) value);
                });
    }

    private void seekToHistory(ValueConsumer valueConsumer, CacheItemState cacheItemState) {
        // Takes the larger of the stored and the in-memory position, and restarts from 0 when that
        // reaches the end. With a duration of 120 and a position of 125000 ms, 125 is not below
        // 120, so 0 is passed on; 60000 ms would be kept.
        AudioHistoryManager instance = AudioHistoryManager.Companion.getInstance();
        AudioPlayInfoBean oldBean = instance.getById(AudioService.currentBean.getAudioId());
        int history = oldBean != null ? oldBean.getCurPositionInMs() : 0;
        int cur = AudioService.currentBean.getCurPositionInMs();
        int position = Math.max(history, cur);
        AppLogger.info(logTag, String.format("seekToHistory position=%s, history=%s, cur=%s, %s", position, history, cur, oldBean));
        if (position / 1000 < IntParser.parseInt(AudioService.currentBean.getDuration())) {
        } else {
            position = 0;
            AppLogger.info(logTag, String.format("seekToHistory 已播完的重头播%s", ""));
        }
        valueConsumer.accept(position);
    }

    private void setStartPosition(Integer position) {
        // Records the position for the statistics even when it is 0, but seeks only when it is
        // positive.
        startPosition = position;
        if (position > 0) {
            binder.seekToTime(position);
        }
    }

    private void startProgressUpdates() {
        // Posts one immediate poll; updateProgress reschedules itself every second while the
        // player is playing.
        if (handler != null) handler.sendEmptyMessage(1002);
    }

    private void stopProgressUpdates() {
        if (handler != null)
            handler.removeMessages(1002);
    }

    private void updateProgress() {
        // The loop ends when the player is missing or not playing, or when an audio link item has
        // passed its listed duration; for example, 181000 ms against a duration of 180 counts as
        // ended. Progress is dispatched only when the player reports a positive duration, but the
        // next poll is scheduled either way. An IllegalStateException from a player in the wrong
        // state also ends the loop.
        try {
            if(mediaPlayer == null || currentBean == null || !mediaPlayer.isPlaying()) return;
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            boolean isEnded = position / 1000 > IntParser.parseInt(currentBean.getDuration());
            if (isEnded && isAudioLinkType()) {
                return;
            }
            if (duration > 0) {
                dispatchProgress(position, duration);
            }
            handler.sendEmptyMessageDelayed(1002, 1000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private float getSavedSpeed() {
        // Returns -1 when nothing is saved; setSpeed ignores that value because it accepts only
        // positive speeds.
        return AppSettings.getFloat(AudioService.this, "audio_speed",-1);// 保存的播放速度
    }

    /**
     * 视频行为上报
     */
    public static void reportVideoStatistic() {
        // Static, so both the binder at item switches and stopPlayback at the end can report. pdur
        // is the current position formatted by StatisticUtil, and startat and startpos come from
        // the last prepare and history restore.
        if (null == currentBean) return;
        VStatistic.newVStatistic()
                .addVid(currentBean.getAudioStaticId())
                .addPdur(StatisticUtil.formatSeconds(currentBean.getCurPositionInMs()))// 播放进度
                .addVdur(currentBean.getDuration())// 时长
                .addYn("yes")
                .addRef(currentBean.getDocStaticId())
                .addPgid(currentBean.getDocStaticId())
                .addVtype("audio")
                .addStartat(""+playStartTime)
                .addStartpos(""+startPosition)
                .start();
    }

    /**
     * 视频后台实时统计
     */
    public void reportBackendStatisticNow() {
        // Sent from dispatchStart, and only for audio link types.
        if (isNotAudioLink()) return;
        VBean vBean = new VBean();
        vBean.setStaid(currentBean.getAudioStaticId());
        vBean.setRef(currentBean.getDocStaticId());
        vBean.setPgid(currentBean.getDocStaticId());
        vBean.setVdur(currentBean.getDuration());// 总时长
        vBean.setStartat(""+playStartTime);// 开始播放时间
        vBean.setStartpos(""+startPosition);// startPosition
        vBean.setPdur(StatisticUtil.formatSeconds(currentBean.getCurPositionInMs()));// 已播放时间
        vBean.setAtype("auto");
        vBean.setPtype("order");
        BackendStatistic.record(vBean);
    }

    /**
     * 接近列表底部时请求下一页
     */
    private void requestNextPage() {
        // Skips video-audio items, an empty list and items not near the end; with 20 items, the
        // request goes out only from index 15 on. The page asked for is the current item's page
        // plus one, added only when positive. New results are appended, and a failed load leaves
        // the list unchanged.
        if (currentBean == null
                || currentBean.isLinkTypeVideoAudioPlay()
                || EmptyUtils.isEmpty(playList)) return;
        int index = playList.indexOf(currentBean);
        if (index < playList.size() - 5) return;// 没到达底部
        StringBuilder sb = new StringBuilder();
        sb.append(UrlBuilder.build(AppConfig.AUDIO_ALBUM_URL));
        sb.append("&aid=");
        sb.append(currentBean.getDocId());
        sb.append("&tid=");
        sb.append(currentBean.getAudioId());
        int nextPage = currentBean.getCurPage()+1;
        if (nextPage > 0) {
            sb.append("&page=");// 页面
            sb.append(nextPage);
        }
        AppLogger.info(logTag, String.format("requestNextPage %s", nextPage));
        BeanLoadTask<String,Void,AudioAlbumBean> task =
                new BeanLoadTask<>(sb.toString(), new BeanLoadListener<AudioAlbumBean>() {
                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, AudioAlbumBean> task) {
                        List<AudioPlayInfoBean> resultList = parseAlbumResult(task);
                        if (resultList != null && !resultList.isEmpty()) {
                            playList.addAll(resultList);
                        }
                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, AudioAlbumBean> task) {

                    }

                    @Override
                    public void postExecut(BeanLoadTask<?, ?, AudioAlbumBean> task) {

                    }
                }, String.class,ResponseParsers.createAudioAlbumParser(),259);
        task.setUseCache(false);
        task.setForceRefresh(true);
        IfengNewsApp.getBeanLoader().startLoading(task);
    }

    private void requestPrePage() {
        // Works like requestNextPage but toward the top: it fires for indexes up to 5, asks for
        // the current page minus one and inserts the results at the front. When that number is 0
        // or less, the page parameter is left out.
        if (currentBean == null
                || currentBean.isLinkTypeVideoAudioPlay()
                || EmptyUtils.isEmpty(playList)) return;
        int index = playList.indexOf(currentBean);
        if (index > 5) return;// 没到达顶部
        StringBuilder sb = new StringBuilder();
        sb.append(UrlBuilder.build(AppConfig.AUDIO_ALBUM_URL));
        sb.append("&aid=");
        sb.append(currentBean.getDocId());
        sb.append("&tid=");
        sb.append(currentBean.getAudioId());
        int prePage = currentBean.getCurPage()-1;
        if (prePage > 0) {
            sb.append("&page=");// 页面
            sb.append(prePage);
        }
        AppLogger.info(logTag, String.format("requestPrePage %s", prePage));
        BeanLoadTask<String,Void,AudioAlbumBean> task =
                new BeanLoadTask<>(sb.toString(), new BeanLoadListener<AudioAlbumBean>() {
                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, AudioAlbumBean> task) {
                        List<AudioPlayInfoBean> resultList = parseAlbumResult(task);
                        if (resultList != null && !resultList.isEmpty()) {
                            playList.addAll(0, resultList);
                        }
                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, AudioAlbumBean> task) {

                    }

                    @Override
                    public void postExecut(BeanLoadTask<?, ?, AudioAlbumBean> task) {

                    }
                }, String.class,ResponseParsers.createAudioAlbumParser(),259);
        task.setUseCache(false);
        task.setForceRefresh(true);
        IfengNewsApp.getBeanLoader().startLoading(task);
    }

    @Nullable
    private List<AudioPlayInfoBean> parseAlbumResult(BeanLoadTask<?, ?, AudioAlbumBean> task) {
        // Converts each item of the loaded page into a play bean, dropping nulls and items
        // playList already contains, and stamps each with the page's current page, total pages,
        // total count and intro. Returns null when the result or its data is missing, or when
        // onDestroy has cleared playList.
        AudioAlbumBean tempBean = task.getResult();
        if (null == tempBean || null == tempBean.getList() || null == playList) return null;
        AudioAlbumBean.DataBean data = tempBean.getList();
        AudioAlbumBean.DataBean.InfoBean info = data.getInfo();
        List<ChannelItemBean> channelItemBeans = data.getList();
        int curPage = data.getCurrent_page();
        int totalPage = data.getTotal_page();
        int totalCount = data.getTotal_count();
        List<AudioPlayInfoBean> result = new ArrayList<>();
        for (ChannelItemBean item:channelItemBeans) {
            AudioPlayInfoBean playBean = ConvertUtils.Companion.getInstance().toAudioPlayInfo(item, info);
            if (playBean == null || playList.contains(playBean)) continue;
            playBean.setCurPage(curPage);
            playBean.setTotalPage(totalPage);
            playBean.setTotalCount(totalCount);
            playBean.setAudioDesc(data.getInfo().getIntro());
            result.add(playBean);
        }
        AppLogger.verbose(logTag, String.format("loadComplete page=%s, resultList=%s", curPage, result));
        return result;
    }

    private static boolean isAudioLinkType() {
         // Covers both the plain audio and the video-audio link types; false when there is no
         // current item.
         if (null == currentBean) return false;
         return currentBean.isLinkTypeAudioPlay() || currentBean.isLinkTypeVideoAudioPlay();
    }

    private static boolean isNotAudioLink() {
        return !isAudioLinkType();
    }

    /**
     * Returned to bound clients by onBind. Its methods act on the service's single player and the
     * static state, and those that dispatch to listeners pass through the main-thread assertion in
     * getListeners.
     */
    public class AudioBinder extends Binder {

        public boolean isPlayingNow() {
            // Checks the flag as well as the player, so a resume that has begun re-preparing
            // already counts as playing.
            return isPlaying || (mediaPlayer != null && mediaPlayer.isPlaying());
        }

        public boolean isPausedState() {
            return isPaused;
        }

        public AudioPlayInfoBean getCurrentBean() {
            return currentBean;
        }

        public CopyOnWriteArrayList<AudioPlayInfoBean> getPlayList() {
            return playList;
        }

        public void setPlayList(CopyOnWriteArrayList<AudioPlayInfoBean> playList) {
            // Replaces the shared static list; navigation and page loads then work on the new
            // list.
            AudioService.playList = playList;
        }

        public void startPlay(AudioPlayInfoBean playInfoBean) {
            // Each early return reports an error code and leaves the current item unchanged: -1000
            // for no network, -1001 for a null item, -1002 for a signed URL that is not http or
            // https, and -1003 for any exception during setup. currentBean changes only after
            // these checks pass.
            AppLogger.info(logTag, String.format("startPlay %s", playInfoBean));
            if(!NetworkUtil.isNetworkAvailable()) {
                reportPlayError(-1000, "network unavailable");
                return;
            }
            if (playInfoBean == null) {
                reportPlayError(-1001, "startPlay playInfoBean = null");
                return;
            }
            try {
                String playUrl = buildUrl(playInfoBean);
                if (!URLUtil.isNetworkUrl(playUrl)) {
                    reportPlayError(-1002,"url is invalid , " + playUrl);
                    return;
                }
                currentBean = playInfoBean;
                startForeground(125, notifier.getNotification());
                ensureMediaPlayer();
                // reset puts a reused player back into the idle state, so setDataSource is
                // accepted again.
                mediaPlayer.reset();
                dispatchPrepared(currentBean);
                mediaPlayer.setDataSource(playUrl);
                mediaPlayer.setLooping(false);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnPreparedListener(mp -> onPrepared(mp));
                mediaPlayer.setOnCompletionListener(mediaPlayer -> onCompletion(mediaPlayer));
                mediaPlayer.setOnErrorListener((mp, what, extra) -> onError(mp, what, extra));
                mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> onBufferingUpdate(mp, percent));
                mediaPlayer.setOnInfoListener((mp, what, extra) -> onInfo(mp, what, extra));
                // Preparation runs asynchronously and ends in onPrepared or onError. The poll
                // posted next ends at once while the player is not yet playing, and dispatchStart
                // starts it again.
                mediaPlayer.prepareAsync();
                startProgressUpdates();
            } catch (Exception e) {
                e.printStackTrace();
                reportPlayError(-1003, e.getMessage());
            }
        }

        private void onPrepared(MediaPlayer mp) {
            // The start time and the history lookup begin before playback, and the seek arrives
            // later through setStartPosition. With a positive saved speed, setSpeed finds the
            // player playing and runs dispatchStart itself before the call below.
            playStartTime = System.currentTimeMillis();
            restorePlayHistory();
            requestAudioFocus();
            mediaPlayer.start();// 开始播放
            setSpeed(getSavedSpeed());
            if (currentBean != null) {
                currentBean.setLengthInMs(mediaPlayer.getDuration());
            }
            isStarted = true;
            dispatchStart(currentBean);
        }

        private void onCompletion(MediaPlayer mp) {
            // Marks the item as finished at its full listed duration before the completion
            // handling decides whether to advance.
            isStarted = false;
            isPlaying = false;
            currentBean.setCurPositionInMs(IntParser.parseInt(currentBean.getDuration()) * 1000);
            onPlayComplete();
        }

      private boolean onError(MediaPlayer mp, int what, int extra) {
          // Returning true tells MediaPlayer that the error was handled, so the completion
          // listener is not called for it.
          isStarted = false;
          isPlaying = false;
          onPlayError(what, extra);
          return true;
      }

        private void onBufferingUpdate(MediaPlayer mp, int percent) {
            dispatchBufferingProgress(percent);
        }

        private boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Returns false so the info is not treated as handled; only buffering start and end
            // are forwarded.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    dispatchBufferingStart();
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    dispatchBufferingEnd();
                    break;
            }
            return false;
        }

        private String buildUrl(AudioPlayInfoBean playInfoBean) {
            // Signs the audio URL, passing along the duration parsed by DateUtil in the video
            // parameters.
            VideoParams videoParams = new VideoParams();
            videoParams.setDuration(String.valueOf(DateUtil.parseDuration(playInfoBean.getDuration())));
            return PlayUrlAuthUtils.signAudioUrl(playInfoBean.getAudioUrl(), videoParams);
        }

        public void playNext() {
            // History is saved before the checks, even when there is no next item. The statistic
            // for the outgoing item is sent before the network check, and the next page is
            // requested before the next bean is picked; startPlay then replaces currentBean.
            savePlayHistory();
            if (!hasNext()) return;
            reportVideoStatistic();// 切换上一个或者下一个播放
            if (!NetworkUtil.isNetworkAvailable()) {
                reportPlayError(-1000, "network unavailable");
                return;
            }
            requestNextPage();
            AudioPlayInfoBean nextBean = getNextBean();
            startPlay(nextBean);
            AppLogger.info(logTag, String.format("playNext %s", nextBean));
        }

        public void playPre() {
            // Does the same as playNext toward the previous item, requesting the previous page
            // when the current index is 5 or less.
            savePlayHistory();
            if (!hasPre()) return;
            reportVideoStatistic();// 切换上一个或者下一个播放
            if (!NetworkUtil.isNetworkAvailable()) {
                reportPlayError(-1000, "network unavailable");
                return;
            }
            requestPrePage();
            AudioPlayInfoBean prevBean = getPrevBean();
            startPlay(prevBean);
            AppLogger.info(logTag, String.format("playPre %s", prevBean));
        }



        public boolean hasPre() {
            // Uses the item's order number when it is set: 1 means first, and above 1 means an
            // item comes before it even if that item is not loaded. An order number of 0 or below
            // falls back to the list.
            if (null == currentBean) {
                return false;
            }
            if (currentBean.getOrderNum() == 1) {
                return false;
            }
            if (currentBean.getOrderNum() > 1) {
                return true;
            }
            AudioPlayInfoBean prevBean = getPrevBean();
            return prevBean != null;
        }

        public boolean hasNext() {
            // With a positive order number and total count, the rank decides: 10 of 10 has no
            // next, 9 of 10 has one. Otherwise the answer depends on playList holding an item
            // after the current one.
            if (null == currentBean) {
                return false;
            }
            if (currentBean.getOrderNum() <= 0 || currentBean.getTotalCount() <= 0) {
                AudioPlayInfoBean nextBean = getNextBean();
                return nextBean != null;
            }
            if (currentBean.getOrderNum() >= currentBean.getTotalCount()) {
                return false;
            }
            return true;
        }

        public AudioPlayInfoBean getPrevBean() {
            // The index comes from indexOf, so an item missing from the list, or the first item,
            // gives null.
            if (!EmptyUtils.isEmpty(playList) && !EmptyUtils.isEmpty(currentBean)){
                int index = playList.indexOf(currentBean);
                if (index <= 0) return null;
                index -= 1;
                if (index >= playList.size()) return null;
                return playList.get(index);
            }
            return null;
        }

        public AudioPlayInfoBean getNextBean() {
            // Null for an item missing from the list or for the last item, such as index 4 in a
            // list of 5.
            if (!EmptyUtils.isEmpty(playList) && !EmptyUtils.isEmpty(currentBean)){
                int index = playList.indexOf(currentBean);
                if (index < 0) return null;
                index += 1;
                if (index >= playList.size()) return null;
                return playList.get(index);
            }
            return null;
        }

        public void stopMedia() {
            // Leaves isPaused unchanged; stopPlayback clears it after calling this.
            abandonAudioFocus();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                isPlaying = false;
                isStarted = false;
                stopProgressUpdates();
            }
        }

        public void pause() {
            // The player is paused only when the flag says it is playing, but the paused state,
            // listeners, notification and history are updated regardless.
            if (mediaPlayer != null) {
                if (isPlaying) mediaPlayer.pause();
                isPlaying = false;
                isPaused = true;
                dispatchPause();
            }
        }

        public void resume() {
            // Takes focus and the foreground notification first. A player that has already started
            // is simply restarted; otherwise currentBean is prepared again through startPlay. In
            // both cases the flags are set to playing before dispatchResume.
            if (mediaPlayer != null) {
                requestAudioFocus();
                startForeground(125, notifier.getNotification());
                startProgressUpdates();
                if (isStarted) {
                    mediaPlayer.start();
                } else {
                    startPlay(currentBean);
                }
                isPlaying = true;
                isPaused = false;
                dispatchResume();
            }
        }

        public void shutDown() {
            stopPlayback();
        }


        /**
         * 1.0 标准播放
         * 0.5 播放一半的速度
         * 2.0 两倍速
         * @param speed 速度,为正值
         */
        public void setSpeed(float speed) {
            if (speed <= 0) return;
            // Below API 23 the call does nothing and playback keeps its current speed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
            try {
                boolean wasPlaying = mediaPlayer.isPlaying();
                PlaybackParams playParams = new PlaybackParams();
                playParams.setSpeed(speed);
                mediaPlayer.setPlaybackParams(playParams);
                // A speed change while playing reruns dispatchStart, so listeners, the notification,
                // the backend statistic, the history save and the broadcast all fire again.
                // Setting the params starts a player that was not playing, so it is paused again.
                if (wasPlaying) {
                    dispatchStart(currentBean);
                } else {
                    mediaPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void reportPlayStatistic() {
            AudioService.reportVideoStatistic();
        }

        public void seekToPercent(float percent) {
            // percent is a fraction of the player's duration: 0.25 of 200000 ms seeks to 50000 ms.
            if(mediaPlayer == null) return;
            int msec = (int) ((mediaPlayer.getDuration()) * percent);
            seekToTime(msec);
            AppLogger.info(logTag, String.format("seekToTime percent=%s, ms=%s", percent, msec));
        }

        public void seekToTime(int msec) {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(msec);
                AppLogger.info(logTag, String.format("seekToTime position=%s", msec));
            }
        }

        public void addListener(AudioPlayListener playListener) {
            // Duplicates are ignored, so each listener receives each event once.
            if (playListener == null) return;
            if (!getListeners().contains(playListener)) getListeners().add(playListener);
        }

        public void removeListener(AudioPlayListener playListener) {
            if (playListener == null) return;
            getListeners().remove(playListener);
        }

        public void startTimeClose(int seconds) {
            // Cancels any earlier timer, then posts the stop at seconds * 1000 ms and the first
            // tick after one second; 600 seconds schedules the pause 600000 ms ahead. The old tick
            // is removed here because cancelTimeClose removes only the stop message.
            cancelTimeClose();
            timerSeconds = seconds;
            timerCountdown = seconds;
            if (AudioService.this.handler != null) {
                AudioService.this.handler.removeMessages(1001);
                //播放时间关闭
                AudioService.this.handler.sendEmptyMessageDelayed(1000, seconds * 1000);
                //每秒计时器
                AudioService.this.handler.sendEmptyMessageDelayed(1001, 1000);
                AppLogger.info(logTag, String.format("startTimeClose %s", timerCountdown));
            }
        }

        public void cancelTimeClose() {
            // Removes only the pending stop; a tick already queued still fires once, taking the
            // countdown from 0 to -1, and then the loop ends.
            if (AudioService.this.handler != null) {
                AudioService.this.handler.removeMessages(1000);
                timerCountdown = 0;
                timerSeconds = 0;
                AppLogger.info(logTag, String.format("cancelTimeClose %s", timerCountdown));
            }
        }

    }


}
