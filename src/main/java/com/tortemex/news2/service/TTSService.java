/*
 * Runs an Android service that reads news articles aloud with a speech synthesizer and exposes
 * control through the bound PlaybackBinder and through command intents sent with startService. A
 * playlist of audio entries fixes the next and previous order. Each article body is fetched over
 * the network, kept in an LRU cache, split into 300-character sections and passed to the
 * synthesizer. Synthesizer callbacks become numbered messages on mainHandler, which notifies the
 * static listener list on the main thread and moves on to the next entry when a body's last
 * section finishes. A background countdown thread can pause playback, and static fields keep the
 * paused position so isDocumentPlayable can offer a resume within two hours.
 */
package com.tortemex.news2.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.ListenNewsActivity;
import com.tortemex.news2.bean.ListenNewsList;
import com.tortemex.news2.bean.ReportBody;
import com.tortemex.news2.util.StatisticUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.AppSettings;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.DeviceUtil;
import unnamed.ContextInitializer;
import unnamed.ListenNotification;
import unnamed.NetworkState;
import unnamed.NewsTimeFormat;
import unnamed.SpeechEngine;
import unnamed.ToastUtil;
import unnamed.TtsConfig;
import unnamed.TtsSynthesizer;
import unnamed.UrlParams;
import unnamed.ResponseParsers;
import unnamed.UserCreditManager;
import unnamed.VoiceModel;

/**
 * Playback state lives in instance fields and a few static fields; every control path goes through
 * the single binder instance, including paths started by intents and synthesizer callbacks.
 */
public final class TTSService extends Service {

    /**
     * Command codes read from the REQUEST_COMMAND extra in onStartCommand; code 44 pauses like 43
     * but also removes the foreground notification.
     */
    public static final int REQUEST_PREVIOUS = 41;
    public static final int REQUEST_NEXT = 40;
    public static final int REQUEST_RESUME = 42;
    public static final int REQUEST_PAUSE = 43;
    public static final int REQUEST_CLOSE = 46;
    public static final int REQUEST_SHOW_PLAY = 45;
    public static final int REQUEST_PAUSE_NO_AUDIO_FUCUS = 44;
    private static final String TAG = "TTSService";

    /**
     * Returns the id of the entry after cur, wrapping to the head after the last entry; with [a,
     * b, c], cur b gives c and cur c gives a. An id not found in the list also yields the head id,
     * and a single-entry list yields null so playNext stops there.
     */
    public String getNextDocumentId(@NonNull String cur) {
        if (playlist.size() == 1) {
            return null;
        }
        boolean match = false;
        for (ListenNewsList.DataBean.AudioListBean audioListBean : playlist) {
            if (audioListBean.getDocumentId().equals(cur)) {
                match = true;
                continue;
            }
            if (match && audioListBean != null) {
                return audioListBean.getDocumentId();
            }
        }
        return playlist.get(0).getDocumentId();
    }

    /**
     * Returns the id of the entry before cur, remembering each id while scanning; with [a, b, c],
     * cur b gives a, while cur a gives the initial empty string and an unknown id gives null, both
     * of which playPrevious treats as no previous entry.
     */
    public String getPreviousDocumentId(@NonNull String cur) {
        String last = "";
        for (ListenNewsList.DataBean.AudioListBean audioListBean : playlist) {
            if (audioListBean.getDocumentId().equals(cur)) {
                return last;
            }
            if (audioListBean != null) {
                last = audioListBean.getDocumentId();
            }
        }
        return null;
    }


    /**
     * Bound interface handed to every client by onBind; its methods run on the caller's thread and
     * most of them end in the service's private playback methods.
     */
    public class PlaybackBinder extends Binder {

        /**
         * Requires a loaded playlist and news list, and an id that is empty or equal to the head
         * entry. With no saved pause state it answers true; otherwise the pause must be younger
         * than 2 * 60 * 60 * 1000 = 7,200,000 ms, so a pause saved three hours ago answers false.
         */
        public boolean isDocumentPlayable(String id) {
            boolean hasPlayList = playlist != null && playlist.size() != 0;

            if (!hasPlayList || newsList == null) return false;

            boolean isValid = TextUtils.isEmpty(id) || TextUtils.equals(getHeadDocumentId(), id);
            if (!isValid) return false;

            if (TextUtils.isEmpty(playingBodyId) || playingTimestamp == -1 || playingOffset == -1)
                return true;

            return System.currentTimeMillis() - playingTimestamp < 2 * 60 * 60 * 1000;
        }

        /**
         * Empty string rather than null when there is no head entry, so TextUtils.equals against a
         * non-empty id simply fails.
         */
        private String getHeadDocumentId() {
            if (playlist == null || playlist.size() == 0 || playlist.get(0) == null)
                return "";

            return playlist.get(0).getDocumentId();
        }

        public void setProgressCallback(ProgressCallback callback) {
            progressCallback = callback;
        }

        /**
         * Any pending countdown is cleared first, so a new schedule replaces the old one and zero
         * or a negative value acts as a cancel. The first message carries the remaining seconds in
         * arg1 and the total in arg2; the timing handler counts arg1 down while arg2 stays fixed.
         */
        public boolean scheduleTiming(final int timeInSeconds) {
            timingHandler.removeCallbacksAndMessages(null);
            if (timeInSeconds > 0) {
                Message message = Message.obtain();
                message.what = 0x1f;
                message.arg1 = timeInSeconds;
                message.arg2 = timeInSeconds;
                timingHandler.sendMessage(message);
            }
            return true;
        }

        public boolean cancelTiming() {
            timingHandler.removeCallbacksAndMessages(null);
            return true;
        }

        /**
         * The voice is persisted and the synthesizer parameters rebuilt, then the current body is
         * restarted from its saved character offset so the new voice takes effect at the point
         * already reached.
         */
        public boolean setVoiceType(String type) {
            voiceType = type;
            synthesizer.setParams(buildSynthesisParams());
            AppSettings.putString(TTSService.this, "report_voice_type", voiceType);
            if (getCurrentBody() != null)
                seekTo(getCurrentBody().getOffset());
            return true;
        }


        public String getVoiceType() {
            return voiceType;
        }

        /**
         * Keys are the codes setVoiceType accepts and mapVoiceType converts; values are localized
         * labels for display.
         */
        public Map<String, String> getVoiceOptions() {
            Map<String, String> options = new LinkedHashMap<>(4, 0.75f, true);
            options.put("M", getString(R.string.voice_tye_male));
            options.put("F", getString(R.string.voice_tye_female));
            options.put("X", getString(R.string.voice_tye_duxy));
            return Collections.unmodifiableMap(options);
        }

        /**
         * speedIndex must be one of the keys filled by initSpeedOptions, 0 to 2, or the lookup
         * returns null.
         */
        public int getSpeedIconResId() {
            return speedOptions.get(speedIndex).iconResId;
        }

        /**
         * Advances the speed index cyclically, e.g. from 2 to (2 + 1) % 3 = 0, persists it and
         * restarts the current body at its saved offset. Nothing changes when no body is
         * available.
         */
        public boolean switchSpeed() {
            if (getCurrentBody() == null)
                return false;
            speedIndex = (speedIndex + 1) % speedOptions.size();
            synthesizer.setParams(buildSynthesisParams());
            AppSettings.putInt(TTSService.this, "report_speed_type", speedIndex);
            seekTo(getCurrentBody().getOffset());
            return true;
        }

        /**
         * Only the first entry with a matching id is removed, and the method answers true even
         * when none matches. Listeners get onBodyFinished, and if the entry is the current one
         * playback stops and moves on before the entry is removed, so the next id is still found
         * relative to it.
         */
        public boolean removeDocument(@Nullable String audioId) {
            if (TextUtils.isEmpty(audioId)) return false;
            for (Iterator<ListenNewsList.DataBean.AudioListBean> it = playlist.iterator(); it.hasNext(); ) {
                ListenNewsList.DataBean.AudioListBean audio = it.next();
                if (audio == null || TextUtils.isEmpty(audio.getDocumentId()) || !audio.getDocumentId().equals(audioId))
                    continue;
                notifyBodyFinished(audio.getDocumentId());
                if (audio.getDocumentId().equals(currentBodyId)) {
                    stop();
                    playNext();
                }
                it.remove();
                break;
            }
            // Removing the last entry stops playback.
            if (playlist.isEmpty()) {
                stopPlayback();
            }
            return true;
        }

        public ListenNewsList getNewsList() {
            return newsList;
        }

        /**
         * Replaces the news list and rebuilds the playlist as a copy of its audio list; the body
         * cache is left as it is.
         */
        public void setNewsList(ListenNewsList newsList) {
            TTSService.this.newsList = newsList;
            playlist = new LinkedList<>(TTSService.this.newsList.getAudioList());
        }

        /**
         * Falls back to the cached body of the head entry when nothing is current, so seek and
         * speed changes can act on a list that has been loaded but not started; the result is null
         * when that body has not been fetched.
         */
        public ReportBody getCurrentBody() {
            if (currentBody == null && playlist != null && !playlist.isEmpty()) {
                return bodyCache.get(playlist.get(0).getDocumentId());
            }
            return currentBody;
        }

        public String getCurrentBodyId() {
            return currentBodyId;
        }

        public boolean isPlaying() {
            return playing;
        }

        public boolean hasPlaylist() {
            return playlist != null && playlist.size() != 0;
        }

        public boolean isIdle() {
            return idle;
        }


        /**
         * An empty or missing audio list is rejected with false and leaves the current state
         * untouched; otherwise the list replaces the playlist and the body cache is cleared
         * through setPlaylist.
         */
        public boolean loadNewsList(@NonNull String listId, @NonNull ListenNewsList list) {
            String listID = ContextInitializer.checkNotNull(listId);
            List<ListenNewsList.DataBean.AudioListBean> newsList = list.getData().getAudioList();
            if (newsList == null || newsList.isEmpty()) {
                return false;
            }
            TTSService.this.newsList = list;
            setPlaylist(listID, newsList);
            return true;
        }


        /**
         * Enters the foreground with the playback notification before the request starts, and
         * always answers true; an empty id is reported to listeners as error 2401 by
         * requestReportAndPlay instead.
         */
        public boolean playFromDocument(@Nullable String id) {
            startForeground(NID, notificationHelper.build());
            playDocument(id);
            // 统计播放单条编号
            UserCreditManager.sendViewTime(IfengNewsApp.getInstance(), 28, id);
            return true;
        }

        /**
         * 根据 documentID，如果有的话，就是播放这一个，没有返回false
         */
        public boolean playIfInList(@Nullable String id) {
            // Scans the whole playlist with TextUtils.equals, so a null id matches an entry whose
            // id is null.
            if (playlist == null) return false;
            boolean containsDocumentID = false;
            for (ListenNewsList.DataBean.AudioListBean audioListBean : playlist) {
                if (TextUtils.equals(id, audioListBean.getDocumentId())) {
                    containsDocumentID = true;
                }
            }
            if (containsDocumentID)
                playDocument(id);
            return containsDocumentID;
        }

        /**
         * Unlike stop, this clears the playlist and the current ids and leaves the foreground.
         */
        public boolean stopAll() {
            stopPlayback();
            return true;
        }

        /**
         * Answers false when no body is current or there is no next entry, as with a single-entry
         * list. The synthesizer is stopped before the next document is requested so the two never
         * speak at once.
         */
        public boolean playNext() {
            if (TextUtils.isEmpty(currentBodyId)) return false;
            String nextId = getNextDocumentId(currentBodyId);
            logDocumentTitle(currentBodyId);
            logDocumentTitle(nextId);
            if (nextId == null || TextUtils.isEmpty(nextId)) {
                return false;
            }
            stop();
            return playFromDocument(nextId);
        }

        public String peekNextId() {
            return getNextDocumentId(currentBodyId);
        }


        /**
         * Unlike playNext, this answers true even when there is no previous entry and nothing
         * changes.
         */
        public boolean playPrevious() {
            if (TextUtils.isEmpty(currentBodyId)) return false;
            String nextId = getPreviousDocumentId(currentBodyId);
            logDocumentTitle(currentBodyId);
            logDocumentTitle(nextId);
            if (nextId == null || TextUtils.isEmpty(nextId)) {
                return true;
            }
            stop();
            playFromDocument(nextId);
            return true;
        }

        public String peekPreviousId() {
            return getPreviousDocumentId(currentBodyId);
        }

        /**
         * Debug logging only; each playlist entry with the given id is logged with its title.
         */
        private void logDocumentTitle(String nextId) {
            for (ListenNewsList.DataBean.AudioListBean audioListBean : playlist) {
                if (audioListBean.getDocumentId().equals(nextId)) {
                    logDebug("id  : " + nextId + " - " + audioListBean.getTitle());
                }
            }
        }

        /**
         * Pauses rather than skipping: pausePlayback keeps the synthesizer position and saves the
         * resume state.
         */
        public boolean skipNext() {
            pausePlayback();
            return true;
        }


        public boolean resume() {
            resumePlayback();
            return true;
        }


        /**
         * Stops speech and releases audio focus but keeps the playlist and the current ids, so
         * playback can start again from the same list.
         */
        public boolean stop() {
            stopSynthesizer();
            return true;
        }

        /**
         * Restarts synthesis of the current body from the given character offset,
         * or moves on to the next document when the offset is past the end of the text.
         */
        public boolean seekTo(int offset) {
            ReportBody currentBody = getCurrentBody();
            if (currentBody == null) return false;
            if (offset >= currentBody.getText().length()) {
                playNext();
                return true;
            }
            // splitIntoSections reads this offset back through getCurrentBody, and reportProgress
            // adds it so reported positions stay absolute within the whole text.
            currentBody.setSectionOffset(offset);
            startPlayback(currentBody.getBodyID(), currentBody);
            return true;
        }

        /**
         * 千分比：position given in per-mille of the text length.
         */
        public boolean seekToRatio(int millisecondPermillage) {
            // Pending progress messages (code 4) are dropped so a stale position does not reach
            // listeners after the seek.
            mainHandler.removeMessages(4);
            ReportBody currentBody = getCurrentBody();
            if (currentBody == null) return false;
            // Converts per-mille to a character offset, e.g. a 2000-character text at 250 gives
            // 2000 * 250 / 1000 = 500.
            int offset = (int) (currentBody.getText().length() * millisecondPermillage * 1.0 / 1000);
            return seekTo(offset);
        }

    }

    /**
     * Listener contract for playback state; getListeners asserts the main thread, so every
     * notification, add and remove must happen there.
     */
    public interface PlaybackCallback {

        void onPlaybackStarted();

        void onBodyStarted(@NonNull String bodyId, @NonNull ReportBody body);

        void onPlaybackResumed();

        void onPlaybackPaused();

        void onPlaybackStopped();
    }

    /**
     * Listeners that implement this subinterface also receive per-body events; the notify methods
     * check with instanceof before calling them.
     */
    public interface BodyEventListener extends PlaybackCallback {

        void onProgressChanged(long progress);

        void onBodyPrepared(@NonNull String bodyId);

        void onPlaybackError(String bodyId, int errorCode, @NonNull String message);

        void onBodyStopped(@NonNull String bodyId);

        void onBodyLoaded(@NonNull String bodyId, @Nullable ReportBody body);

        void onBodyFinished(String bodyId);

        void onBodyChanged(@NonNull String bodyId, @NonNull ReportBody body);
    }

    /**
     * Receives sleep-timer ticks once per second: the first argument is the total scheduled
     * seconds and the second the seconds still remaining.
     */
    public interface ProgressCallback {

        void onProgress(long total, long remaining);
    }

    /**
     * Static, so registrations outlive any one service instance and are held until removeListener
     * is called.
     */
    private static final List<PlaybackCallback> listeners = new LinkedList<>();

    /**
     * Null and already registered listeners are ignored, so each listener is notified at most once
     * per event.
     */
    public static void addListener(PlaybackCallback listener) {
        if (listener == null) return;
        if (!getListeners().contains(listener))
            getListeners().add(listener);
    }

    public static void removeListener(PlaybackCallback listener) {
        if (listener == null) return;
        getListeners().remove(listener);
    }

    private static List<PlaybackCallback> getListeners() {
        DeviceUtil.assertMainThread();
        return listeners;
    }

    /**
     * Notification id used for every startForeground call, so each call replaces the same
     * notification.
     */
    private static final int NID = 125;
    public static final String REQUEST_COMMAND = "ifeng.tts_service.REQUEST_COMMAND";

    /**
     * A started service keeps running after clients unbind, until shutdownService stops it.
     */
    public static boolean launchService(@NonNull Context context) {
        context = ContextInitializer.checkNotNull(context);
        context.startService(new Intent(context, TTSService.class));
        return true;
    }

    public static boolean shutdownService(@NonNull Context context) {
        context = ContextInitializer.checkNotNull(context);
        context.stopService(new Intent(context, TTSService.class));
        return true;
    }

    /**
     * Looks through at most 100 running services for this class name; any exception during the
     * query answers false.
     */
    public static boolean isServiceRunning(@NonNull Context context) {
        Context target = ContextInitializer.checkNotNull(context).getApplicationContext();
        try {
            ActivityManager activityManager = (ActivityManager) (target.getSystemService(Context.ACTIVITY_SERVICE));
            ArrayList<ActivityManager.RunningServiceInfo> mServiceList = (ArrayList<ActivityManager.RunningServiceInfo>) activityManager.getRunningServices(100);
            for (ActivityManager.RunningServiceInfo runningServiceInfo : mServiceList) {
                logDebug(runningServiceInfo.service.getClassName());
                if (runningServiceInfo.service.getClassName().equals(TTSService.class.getName())) {
                    return true;
                }
            }
        } catch (Exception ex) {
            return false;
        }

        return false;
    }

    /**
     * Builds an explicit intent carrying one of the REQUEST_ codes, suitable for startService or a
     * PendingIntent that onStartCommand will dispatch.
     */
    public static Intent buildCommandIntent(@NonNull Context context, int command) {
        context = ContextInitializer.checkNotNull(context);
        Intent intent = new Intent(context, TTSService.class);
        intent.putExtra(REQUEST_COMMAND, command);
        return intent;
    }

    /**
     * Always answers true, whatever bindService itself returns.
     */
    public static boolean connectService(@NonNull Context context, ServiceConnection conn, int flag) {
        context.bindService(new Intent(context, TTSService.class), conn, flag);
        return true;
    }

    public static boolean disconnectService(@NonNull Context context, @NonNull ServiceConnection conn) {
        context = ContextInitializer.checkNotNull(context);
        context.unbindService(ContextInitializer.checkNotNull(conn));
        return true;
    }

    /**
     * speedCode is sent as the synthesizer speed parameter and iconResId is shown for the current
     * speed.
     */
    class SpeedOption {

        String speedCode;
        int iconResId;

        public SpeedOption(String speedCode, int iconResId) {
            this.speedCode = speedCode;
            this.iconResId = iconResId;
        }
    }

    /**
     * Pause snapshot: document id, character offset and wall-clock time, with empty string and -1
     * meaning no snapshot. saveResumeState fills it on pause, clearResumeState resets it on
     * resume, and isDocumentPlayable reads it.
     */
    public static String playingBodyId = "";
    public static int playingOffset = -1;
    public static long playingTimestamp = -1L;

    /**
     * Written both by synthesizer callbacks and by control methods, hence volatile. playing false
     * with idle false means paused; idle true means stopped.
     */
    public static volatile boolean playing = false;
    public static volatile boolean idle = true;
    private volatile boolean ready = false;
    /**
     * currentBodyId can change before its body arrives, while the fetch is still running;
     * LoadBodyCallback discards any response whose id no longer matches it.
     */
    private ReportBody currentBody;
    private String currentBodyId;
    private String pendingListId;
    /**
     * Index of the last section as a string; onSpeechFinish compares utterance ids with it to
     * detect that the whole body has been spoken.
     */
    private String lastSectionIndex;
    private String voiceType = "M";
    private int speedIndex;
    /**
     * Copy of the news list's audio entries; its order drives next and previous navigation.
     */
    private LinkedList<ListenNewsList.DataBean.AudioListBean> playlist = new LinkedList<>();
    private SparseArray<SpeedOption> speedOptions = new SparseArray<>();
    /**
     * Holds up to 50 fetched bodies keyed by document id and is cleared whenever a new playlist is
     * set.
     */
    private LruCache<String, ReportBody> bodyCache = new LruCache<String, ReportBody>(50) {

        @Override
        protected void entryRemoved(boolean evicted, String key, ReportBody oldValue, ReportBody newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);

        }
    };
    private SpeechEngine synthesizer;
    private HandlerThread timingThread;
    private Handler timingHandler;
    private ProgressCallback progressCallback;
    private ToastUtil toaster = null;
    private ListenNotification notificationHelper;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Set when focus is lost, to whether playback was running at that moment; focus gain resumes
     * only if it is true.
     */
    private boolean resumeOnFocus = false;
    private ListenNewsList newsList;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Dispatches the REQUEST_ command codes; an intent without the extra reads -1 and matches no
     * case.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logDebug("onStartCommand");
        if (intent != null) {
            int cmd = intent.getIntExtra(REQUEST_COMMAND, -1);
            switch (cmd) {
                case REQUEST_NEXT:
                    //播放下一条
                    StatisticUtil.recordDwAct(StatisticUtil.ActionId.lis_locknext.toString(), StatisticUtil.StatisticRecordAction.pulldown.toString());
                    binder.playNext();
                    break;
                case REQUEST_PREVIOUS:
                    binder.playPrevious();
                    break;
                case REQUEST_RESUME:
                    StatisticUtil.recordDwAct(StatisticUtil.ActionId.lis_lockplay.toString(), StatisticUtil.StatisticRecordAction.pulldown.toString());
                    //继续播放
                    binder.resume();
                    break;
                case REQUEST_PAUSE://暂停
                    StatisticUtil.recordDwAct(StatisticUtil.ActionId.lis_lockstop.toString(), StatisticUtil.StatisticRecordAction.pulldown.toString());
                    binder.skipNext();
                    break;
                case REQUEST_PAUSE_NO_AUDIO_FUCUS://暂停
                    binder.skipNext();
                    stopForeground(true);
                    break;
                case REQUEST_SHOW_PLAY:
                    StatisticUtil.recordDwAct(StatisticUtil.ActionId.lis_picdown.toString(), StatisticUtil.StatisticRecordAction.pulldown.toString());
                    Intent playIntent = new Intent(this, ListenNewsActivity.class);
                    // A service has no activity task of its own, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(playIntent);
                    break;
                case REQUEST_CLOSE://关闭
                    stopPlayback();
                    stopForeground(true);
                    StatisticUtil.recordDwAct(StatisticUtil.ActionId.lis_lockclose.toString(), StatisticUtil.StatisticRecordAction.pulldown.toString());
                    break;

            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Requests transient focus on the music stream with the same listener instance that
     * abandonAudioFocus later passes back.
     */
    private void requestAudioFocus() {
        if (audioManager != null) {
            focusListener = getFocusListener();
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * The listener is created once and reused, so focus requests and abandonment refer to the same
     * object.
     */
    private AudioManager.OnAudioFocusChangeListener getFocusListener() {
        if (focusListener == null) {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    logDebug("onAudioFocusChange focusChange : " + focusChange);
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            // Resumes only when playback was running at the loss, so a user's own
                            // pause is not undone when focus returns.
                            if (resumeOnFocus)
                                resumePlayback();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            // remember whether playback was running so it can resume when focus returns
                            resumeOnFocus = playing;
                            pausePlayback();
                            break;
                    }
                }
            };
        }
        return focusListener;
    }

    private void abandonAudioFocus() {
        if (audioManager != null)
            audioManager.abandonAudioFocus(focusListener);
    }

    /**
     * Drops the progress callback so timer ticks are no longer delivered to a client that has
     * unbound.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        progressCallback = null;
        logDebug("onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * The synthesizer and the timing thread are created here, so binder calls that use them depend
     * on onCreate having completed.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        toaster = new ToastUtil(this);
        notificationHelper = new ListenNotification(this);
        this.initPlayer();
        this.initTimingThread();
        logDebug("onCreate");
    }

    @Override
    public void onDestroy() {
        // Stops playback and releases the synthesizer and timer before the framework tears the
        // service down.
        this.releaseResources();
        super.onDestroy();
        logDebug("onDestroy");
    }

    /**
     * currentBodyId temporarily holds the list id; it matches no entry, so a playNext before any
     * document has played resolves through getNextDocumentId to the head entry.
     */
    private void setPlaylist(@NonNull String listId, @NonNull List<ListenNewsList.DataBean.AudioListBean> list) {
        pendingListId = listId;
        currentBodyId = listId;
        playlist = new LinkedList<>(list);
        bodyCache.evictAll();
    }

    private void playDocument(@Nullable String id) {
        requestReportAndPlay(id, -1);
    }

    /**
     * Four paths: an empty id is reported as error 2401; the current id while playing is a no-op;
     * a cached body either resumes at its saved offset, when it is the current one, or starts from
     * the cache; otherwise the synthesizer is stopped, the id becomes current and the body is
     * fetched.
     */
    private void requestReportAndPlay(@Nullable String docId, int resume) {
        logDebug("requestReportDetailAndStartPlay : " + docId + " - ");
        if (TextUtils.isEmpty(docId)) {
            this.notifyError(docId, 2401, "Invalued audioID,:empty!");
            return;
        }
        if (docId.equals(currentBodyId) && playing) {
            return;
        }
        ReportBody reportBody = bodyCache.get(docId);
        if (reportBody != null) {
            if (docId.equals(currentBodyId)) { // 回到播放
                binder.seekTo(binder.getCurrentBody().getOffset());
            } else {
                startPlayback(docId, reportBody);
            }
        } else {
            binder.stop();
            // Setting the id before the fetch means a response for an earlier request fails the id
            // check in LoadBodyCallback and is ignored.
            currentBodyId = docId;
            this.notifyBodyPrepared(docId);
            notificationHelper.update(findAudioBean(docId));
            runIfNetworkAvailable(new Runnable() {

                @Override
                public void run() {
                    String audioDetailURL = UrlParams.appendCommon(AppConfig.AUDIO_DETAIL_URL + docId);
                    LoadBodyCallback loadBodyCallback = new LoadBodyCallback(docId);
                    // The load-mode code differs between Wi-Fi and other connections.
                    int method = NetworkState.isWifi() ? 259 : 258;
                    BeanLoadTask request = new BeanLoadTask<>(audioDetailURL, loadBodyCallback, ReportBody.class, ResponseParsers.createReportBodyParser(), method);
                    IfengNewsApp.getBeanLoader().startLoading(request);
                }
            });
        }
    }

    /**
     * Without a connection the request is not queued or retried; a toast is shown and listeners
     * get error -101 for the current id.
     */
    private void runIfNetworkAvailable(Runnable requestReportDetail) {
        if (NetworkState.isConnected()) {
            requestReportDetail.run();
        } else {
            if (toaster != null) toaster.show(getText(R.string.listen_net_disenable_hint));
            this.notifyError(currentBodyId, -101, "no valued network!");
        }
    }


    /**
     * currentBody must be set before splitIntoSections, which reads the section offset through
     * getCurrentBody. stopSynthesizer releases focus and notifies a pause, so focus is requested
     * again only afterwards.
     */
    private void startPlayback(@NonNull String reportBodyID, ReportBody reportBody) {
        logDebug("reportBodyID : " + reportBodyID + " reportBody : " + (reportBody == null));
        bodyCache.put(reportBodyID, reportBody);
        currentBodyId = reportBodyID;
        currentBody = reportBody;
        stopSynthesizer();
        requestAudioFocus();
        synthesizer.speak(splitIntoSections(reportBodyID, reportBody.getText()));
        playing = true;
        idle = false;
    }

    /**
     * Cuts the text, from the body's section offset, into 300-character pieces. Example: 700
     * characters with offset 100 leave 600, giving two sections and lastSectionIndex "1"; 650
     * remaining give 300, 300 and 50 and "2". Empty remaining text gives no sections and "-1".
     */
    private List<String> splitIntoSections(@NonNull String documentId, @NonNull String text) {
        List<String> sections = new LinkedList<>();
        ReportBody currentBody = binder.getCurrentBody();
        if (currentBody.getSectionOffset() > 0) {
            text = text.substring(currentBody.getSectionOffset());
        }
        while (text.length() > 300) {
            sections.add(text.substring(0, 300));
            text = text.substring(300, text.length());
        }

        if (!TextUtils.isEmpty(text)) {
            sections.add(text);
        }
        lastSectionIndex = String.valueOf(sections.size() - 1);
        return sections;
    }

    /**
     * Keeps idle false so clients can tell a pause from a stop, and records the resume snapshot.
     */
    private void pausePlayback() {
        synthesizer.pause();
        playing = false;
        idle = false;
        this.notifyPlaybackPaused();
        saveResumeState();
    }

    /**
     * Nothing is saved when no body is available, leaving any earlier snapshot in place.
     */
    private void saveResumeState() {
        ReportBody body = binder.getCurrentBody();
        if (body == null)
            return;
        playingBodyId = body.getBodyID();
        playingOffset = body.getOffset();
        playingTimestamp = System.currentTimeMillis();
    }

    /**
     * A synthesizer result of 0 is treated as a successful resume; any other result restarts the
     * current document through playFromDocument, which for a cached current body seeks to its
     * saved offset. The resume snapshot is cleared in both cases.
     */
    private void resumePlayback() {
        startForeground(NID, notificationHelper.build());
        requestAudioFocus();
        int result = synthesizer.resume();
        if (result == 0) {
            playing = true;
            idle = false;
            this.notifyPlaybackResumed();
        } else {
            binder.playFromDocument(currentBodyId);
        }
        clearResumeState();
        logDebug("execResume : " + result);
    }

    private void clearResumeState() {
        playingBodyId = "";
        playingOffset = -1;
        playingTimestamp = -1L;
    }

    /**
     * Listeners are told of a pause, not a stop, because the playlist and the current ids are
     * kept.
     */
    private void stopSynthesizer() {
        abandonAudioFocus();
        synthesizer.stop();
        playing = false;
        idle = true;
        this.notifyPlaybackPaused();
    }

    /**
     * Full stop: clears the playlist and the current body, notifies onPlaybackStopped and leaves
     * the foreground, so the next play needs a new list.
     */
    private void stopPlayback() {
        abandonAudioFocus();
        synthesizer.stop();
        playing = false;
        idle = true;
        this.notifyPlaybackStopped();
        if (playlist != null) {
            playlist.clear();
        }
        currentBodyId = "";
        currentBody = null;
        stopForeground(true);
    }

    /**
     * Playback is stopped first so listeners are notified before the synthesizer is released;
     * pending main and timing messages are removed so no callbacks run after destruction.
     * quitSafely exists only from API 18, hence the version check.
     */
    private void releaseResources() {
        this.stopPlayback();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        if (synthesizer != null) {
            synthesizer.release();
        }

        if (timingHandler != null) {
            timingHandler.removeCallbacksAndMessages(null);
        }

        if (timingThread != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            timingThread.quitSafely();
        }
    }

    /**
     * Restores the persisted voice and speed, then fills the speed options before the synthesizer
     * is built, because buildSynthesisParams looks up speedOptions at speedIndex. When
     * initialization completes, the main thread starts the first entry of the news list unless
     * playback is already running.
     */
    private void initPlayer() {
        voiceType = AppSettings.getString(this, "report_voice_type", "M");
        speedIndex = AppSettings.getInt(TTSService.this, "report_speed_type", 0);
        initSpeedOptions();
        logDebug("start init : " + NewsTimeFormat.formatWithPattern(System.currentTimeMillis(), "HH:mm:ss.SSS"));
        synthesizer = new TtsSynthesizer(TTSService.this,
                new TtsConfig("YOUR_BAIDU_TTS_APP_ID",
                        "YOUR_BAIDU_TTS_API_KEY",
                        "YOUR_BAIDU_TTS_SECRET_KEY", TtsMode.MIX, buildSynthesisParams(), synthesizerListener), new TtsSynthesizer.InitListener() {
            @Override
            public void onInitialized() {
                ready = true;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!binder.isPlaying()) {
                            if (binder.getNewsList() != null && binder.getNewsList().getAudioList() != null && binder.getNewsList().getAudioList().size() != 0 )
                                binder.playFromDocument(binder.getNewsList().getAudioList().get(0).getDocumentId());
                        }
                    }
                });
            }
        });
        logDebug("end init : " + NewsTimeFormat.formatWithPattern(System.currentTimeMillis(), "HH:mm:ss.SSS"));

    }

    /**
     * Three options under keys 0 to 2; switchSpeed cycles through them in key order.
     */
    private void initSpeedOptions() {
        speedOptions.put(0, new SpeedOption("5", R.drawable.listen_news_speed10));
        speedOptions.put(1, new SpeedOption("6", R.drawable.listen_news_speed15));
        speedOptions.put(2, new SpeedOption("7", R.drawable.listen_news_speed20));
    }

    /**
     * Converts the voice letter into the speaker code sent to the synthesizer; an empty or unknown
     * code gives "0", the same as "F", and "Y" is accepted although getVoiceOptions does not offer
     * it.
     */
    private String mapVoiceType(String voiceCode) {
        String newVoiceType = "0";
        if (!TextUtils.isEmpty(voiceCode)) {

            switch (voiceCode) {
                case "M":
                    newVoiceType = "1";//男声
                    break;
                case "F":
                    newVoiceType = "0";//女声
                    break;
                case "X":
                    newVoiceType = "3";//度逍遥
                    break;
                case "Y":
                    newVoiceType = "4";
                    break;
            }
        }
        return newVoiceType;
    }

    /**
     * Each tick reports progress, then reposts itself with arg1 decreased by one after 999 ms.
     * Scheduling 3 produces ticks with 3, 2, 1 and 0 and pauses after about 2997 ms. The pause is
     * posted to the main thread because pausePlayback notifies listeners, which must be called
     * there.
     */
    private void initTimingThread() {
        timingThread = new HandlerThread("tts-timing-thread");
        timingThread.start();
        timingHandler = new Handler(timingThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0x1f) {
                    int delay = msg.arg1;
                    int timeLeft = msg.arg2;
                    dispatchProgress(timeLeft, delay);
                    if (delay <= 0) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                pausePlayback();
                            }
                        });
                    } else {
                        delay = delay - 1;
                        Message message = Message.obtain();
                        message.arg1 = delay;
                        message.arg2 = timeLeft;
                        message.what = 0x1f;
                        timingHandler.sendMessageDelayed(message, 999);
                    }
                }
            }
        };
    }

    /**
     * Checked on the timing thread to avoid posting for nobody, and again on the main thread
     * because onUnbind may clear the callback in between.
     */
    private void dispatchProgress(final long timeLeft, final long totalTime) {
        if (progressCallback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressCallback != null) {
                        progressCallback.onProgress(timeLeft, totalTime);
                    }
                }
            });
        }
    }

    /**
     * Each notify method walks the static listener list on the main thread; the per-body events
     * reach only BodyEventListener implementations, while the playback-state events reach every
     * listener.
     */
    private void notifyBodyPrepared(String bodyId) {
        for (PlaybackCallback callback : getListeners()) {
            if (callback instanceof BodyEventListener)
                ((BodyEventListener) callback).onBodyPrepared(bodyId);
        }
    }

    private void notifyBodyLoaded(String bodyId, @NonNull ReportBody body) {
        for (PlaybackCallback callback : getListeners()) {
            if (callback instanceof BodyEventListener)
                ((BodyEventListener) callback).onBodyLoaded(bodyId, body);
        }
    }

    private void notifyBodyChanged(String bodyId, @NonNull ReportBody body) {
        for (PlaybackCallback callback : getListeners()) {
            if (callback instanceof BodyEventListener)
                ((BodyEventListener) callback).onBodyChanged(bodyId, body);
        }
    }

    private void notifyBodyStarted(String bodyId, @NonNull ReportBody body) {
        for (PlaybackCallback callback : getListeners()) {
            callback.onBodyStarted(bodyId, body);
        }
    }

    private void notifyPlaybackResumed() {
        for (PlaybackCallback callback : getListeners()) {
            callback.onPlaybackResumed();
        }
    }

    private void notifyPlaybackStarted() {
        for (PlaybackCallback callback : getListeners()) {
            callback.onPlaybackStarted();
        }
    }

    private void notifyProgress(long progress) {
        for (PlaybackCallback callback : getListeners()) {
            if (callback instanceof BodyEventListener)
                ((BodyEventListener) callback).onProgressChanged(progress);
        }
    }

    private void notifyBodyStopped(@NonNull String bodyId, @Nullable ReportBody body) {
        for (PlaybackCallback callback : getListeners()) {
            if (callback instanceof BodyEventListener)
                ((BodyEventListener) callback).onBodyStopped(bodyId);
        }
    }

    private void notifyPlaybackPaused() {
        for (PlaybackCallback callback : getListeners()) {
            callback.onPlaybackPaused();
        }
    }

    private void notifyPlaybackStopped() {
        for (PlaybackCallback callback : getListeners()) {
            callback.onPlaybackStopped();
        }
    }

    /**
     * A null or empty message is passed on as an empty string, keeping the listener's parameter
     * non-null.
     */
    private void notifyError(String bodyId, int errorCode, @Nullable String errorMessage) {
        for (PlaybackCallback callback : getListeners()) {
            if (callback instanceof BodyEventListener)
                ((BodyEventListener) callback).onPlaybackError(bodyId, errorCode, TextUtils.isEmpty(errorMessage) ? "" : errorMessage);
        }
    }

    private void notifyBodyFinished(@NonNull String reportBodyID) {
        for (PlaybackCallback callback : getListeners()) {
            if (callback instanceof BodyEventListener)
                ((BodyEventListener) callback).onBodyFinished(reportBodyID);
        }
    }

    /**
     * Returns the first playlist entry with the given id, or null when the playlist is empty or
     * has no such entry.
     */
    ListenNewsList.DataBean.AudioListBean findAudioBean(String documentID) {
        if (playlist == null || playlist.isEmpty()) return null;
        for (ListenNewsList.DataBean.AudioListBean audioListBean : playlist) {
            if (TextUtils.equals(audioListBean.getDocumentId(), documentID)) {
                return audioListBean;
            }
        }
        return null;
    }

    /**
     * Rebuilt from voiceType and speedIndex on every call, with fixed volume and pitch; the model
     * file parameters are added only when a VoiceModel could be created for the voice.
     */
    private Map<String, String> buildSynthesisParams() {
        Map<String, String> params = new HashMap<>();
        params.put(SpeechSynthesizer.PARAM_SPEAKER, mapVoiceType(voiceType));
        params.put(SpeechSynthesizer.PARAM_SPEED, speedOptions.get(speedIndex).speedCode);
        params.put(SpeechSynthesizer.PARAM_VOLUME, "9");
        params.put(SpeechSynthesizer.PARAM_PITCH, "5");
        params.put(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI);

        VoiceModel voiceModel = createVoiceModel(voiceType);
        if (voiceModel != null) {
            params.put(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, voiceModel.getTextModelFile());
            params.put(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, voiceModel.getSpeechModelFile());
        }
        return params;
    }

    /**
     * Any exception while creating the model is printed and answers null, so the parameters simply
     * omit the model files.
     */
    private VoiceModel createVoiceModel(String voiceType) {
        try {
            return new VoiceModel(this, voiceType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private PlaybackBinder binder = new PlaybackBinder();

    /**
     * The no-argument Handler uses the looper of the thread creating the service, the main thread.
     * Runnables posted to it arrive with what 0, which handleUiMessage ignores.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg != null) {
                handleUiMessage(msg);
            }
        }
    };

    /**
     * Codes: 1 body loaded, 2 body changed, 3 body started, 4 progress in arg1, 5 whole body
     * spoken, 6 synthesizer error text in obj. Code 5 resets the finished body's offsets to 0 so a
     * later replay from the cache starts at the beginning, then moves on with playNext, which
     * still has currentBodyId.
     */
    private void handleUiMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 1:
                notifyBodyLoaded(currentBodyId, currentBody);
                break;
            case 2:
                notifyBodyChanged(currentBodyId, currentBody);
                break;
            case 3:
                notifyBodyStarted(currentBodyId, currentBody);
                break;
            case 4:
                notifyProgress(msg.arg1);
                break;
            case 5:
                notifyBodyStopped(currentBodyId, currentBody);
                currentBody.setSectionOffset(0);
                currentBody.setOffset(0);
                currentBody = null;
                lastSectionIndex = null;
                binder.playNext();
                break;
            case 6:
                int what = msg.arg1;
                String message = (String) msg.obj;
                notifyError(currentBodyId, what, message);
                break;
        }
    }

    /**
     * Forwards synthesizer events as numbered messages to mainHandler, so listener notification
     * happens on the main thread; utterance ids are read as section index strings.
     */
    private SpeechSynthesizerListener synthesizerListener = new SpeechSynthesizerListener() {
        @Override
        public void onSynthesizeStart(String s) {
            // Only the first section marks the body as loaded; playing stays false until speech
            // actually starts.
            if (isFirstSection(s)) {
                playing = false;
                mainHandler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
        }

        @Override
        public void onSynthesizeFinish(String s) {
        }

        @Override
        public void onSpeechStart(String s) {
            // playing is set before code 3 is handled, so listeners told the body started already
            // see isPlaying true.
            if (isFirstSection(s)) {
                mainHandler.sendEmptyMessage(2);
                playing = true;
                mainHandler.sendEmptyMessage(3);
            }
        }

        private boolean isFirstSection(String utteranceId) {
            return "0".equals(utteranceId);
        }

        private boolean isCurrentBody(String utteranceId) {
            return !TextUtils.isEmpty(lastSectionIndex) && lastSectionIndex.equals(utteranceId);

        }

        @Override
        public void onSpeechProgressChanged(String utteranceId, int progress) {
            this.reportProgress(utteranceId, progress);
        }

        // Absolute position = section index * 300 + progress within the section + section offset;
        // offset 100, section "2", progress 40 gives 740, saved as the body's offset for seeks and
        // resumes. When the body's length string is numeric the ratio is scaled to it: 740 / 1000
        // characters with length "120" reports 88.
        private void reportProgress(String sectionId, int sectionProgress) {
            if (TextUtils.isEmpty(sectionId) || !TextUtils.isDigitsOnly(sectionId))
                return;
            int sectionIdInt = Integer.parseInt(sectionId);
            ReportBody body = binder.getCurrentBody();
            if (body == null)
                return;
            int currentPosition = sectionIdInt * 300 + sectionProgress + body.getSectionOffset();
            body.setOffset(currentPosition);
            if (!TextUtils.isDigitsOnly(body.getLength())) return;
            int length = Integer.parseInt(body.getLength());
            float progress = 1.0f * currentPosition / body.getText().length();
            Message message = Message.obtain();
            int progressResult = (int) (progress * length);
            message.arg1 = progressResult;
            message.what = 4;
            mainHandler.sendMessage(message);
        }

        @Override
        public void onSpeechFinish(String utteranceId) {
            // Only the last section ends the body; earlier sections finishing keep the same body
            // playing.
            if (isCurrentBody(utteranceId)) {
                playing = false;
                mainHandler.sendEmptyMessage(5);
            }
        }

        @Override
        public void onError(String s, SpeechError speechError) {
            Message message = Message.obtain();
            message.what = 6;
            // The description and code are carried in the message text; arg1 is not set here.
            message.obj = "system error " + speechError.code + " - " + speechError.description;
            logDebug(speechError.description + " - " + speechError.code);
            mainHandler.sendMessage(message);
            playing = false;
        }
    };

    /**
     * Bound to one document id; a result for any id other than the current one is discarded.
     */
    class LoadBodyCallback implements BeanLoadListener<ReportBody> {

        private String bodyID;

        public LoadBodyCallback(String bodyID) {
            this.bodyID = bodyID;
        }

        @Override
        public void loadComplete(BeanLoadTask<?, ?, ReportBody> request) {
            ReportBody response = request.getResult();
            logDebug("loadComplete  : " + (response == null));
            if (!TextUtils.equals(bodyID, currentBodyId)) {
                return;
            }
            if (response != null) {
                logDebug("loadComplete : id : " + response.getBodyID() + " - " + response.getTitle());
                logDebug("loadComplete : code : " + response.getCode());
                logDebug("loadComplete : msg : " + response.getMsg());
                logDebug("loadComplete :  Text: " + response.getText());
                // 下架处理
                if (isOffline(response) || TextUtils.isEmpty(response.getText())) {
                    logDebug("startNextPlay ");
                    binder.playNext();
                    Iterator<ListenNewsList.DataBean.AudioListBean> iterator = playlist.iterator();
                    while (iterator.hasNext()) {
                        ListenNewsList.DataBean.AudioListBean next = iterator.next();
                        if (next != null && !TextUtils.isEmpty(next.getDocumentId()) && next.getDocumentId().equals(response.getBodyID())) {
                            iterator.remove();
                            break;
                        }
                    }
                    Iterator<ListenNewsList.DataBean.AudioListBean> iteratorURL = newsList.getAudioList().iterator();
                    while (iteratorURL.hasNext()) {
                        ListenNewsList.DataBean.AudioListBean next = iteratorURL.next();
                        if (next != null && !TextUtils.isEmpty(next.getDocumentId()) && next.getDocumentId().equals(response.getBodyID())) {
                            iteratorURL.remove();
                            break;
                        }
                    }
                    notifyBodyFinished(bodyID);
                    notifyError(bodyID, 2403, "The article has been taken offline");
                } else {
                    startPlayback(bodyID, response);
                }
            }
        }

        private boolean isOffline(@NonNull ReportBody body) {
            return !body.isPlayingAllowed();
        }

        /**
         * Reports -101 when offline and -103 otherwise, then moves to the next entry regardless; a
         * single-entry playlist has no next and stays put.
         */
        @Override
        public void loadFail(BeanLoadTask<?, ?, ReportBody> request) {
            logDebug("loadFail : id : " + request.getParam());
            if (!NetworkState.isConnected()) {
                notifyError(bodyID, -101, "no valued network!");
            } else {
                notifyError(bodyID, -103, "load audio detail fail!");
            }
            binder.playNext();
        }

        @Override
        public void postExecut(BeanLoadTask<?, ?, ReportBody> request) {

        }
    }

    /**
     * All debug output goes through AppLogger under the service's tag.
     */
    private static void logDebug(String msg) {
        AppLogger.debug(TAG, msg);
    }

}
