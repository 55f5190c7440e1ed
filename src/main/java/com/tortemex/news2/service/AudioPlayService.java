/*
 * Plays album audio in a service that owns one AudioPlayer and the current AudioDetailItem. It
 * takes integer commands packed into start intents, and bound clients can also call its public
 * methods through LocalBinder. Track changes pass a network check: off Wi-Fi, a track that is not
 * fully downloaded plays only after mobile data has been allowed. Otherwise the PlaybackCallback
 * is asked to handle the request, and the reply arrives as one of the authorize commands. Playing,
 * loading or skipping refreshes the NotificationHelper notification. Stopping or destroying the
 * service releases the player, both audio-focus listeners, the click receiver and the
 * notification.
 */
package com.tortemex.news2.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.AudioDetailActivity;
import com.tortemex.news2.bean.AudioDetailItem;
import com.tortemex.news2.bean.AudioRsource;
import com.tortemex.news2.download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AudioPlayer;
import unnamed.DownloadManager;
import unnamed.NetworkState;
import unnamed.NotificationHelper;

/**
 * 音频播放服务。
 * 作为Activity和音频播放器（AudioPlayer）的桥梁。
 */
public class AudioPlayService extends Service {
    /**
     * Returned from onBind; LocalBinder.getService hands bound clients this instance.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * 播放器实例
     */
    private AudioPlayer player;
    /**
     * 专辑详情信息，包含推荐资源列表
     */
    private AudioDetailItem detailItem;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private AudioManager audioManager;

    /**
     * Registered in onCreate and unregistered in releaseResources. It is set to null after
     * unregistering, so a second release does not unregister it again.
     */
    private NotificationClickReceiver notificationReceiver;
    /**
     * 标识服务是否在运行，当服务启动时置{@code true}，当服务被销毁时置{@code false}。
     */
    private static boolean serviceRunning = false;
    /**
     * 播放资源所属平台判断
     */
    private static String platform = "";

    /**
     * 用户是否已确认使用移动网络播放。
     * 确认之后，切换资源时不再提示，列表中所有资源均可播放。
     */
    public static boolean mobileNetworkAllowed = false;

    /**
     * 便于调用该服务时，携带Intent针对区分多种操作。
     */
    protected static final String KEY_PLAY_COMMAND = "key_play_command";
    /**
     * Keys for the bundle that createFullCommandIntent builds and onStartCommand reads. Because
     * putExtras merges the bundle into the intent extras, values such as KEY_PLAY_PLATFORM can
     * also be read with intent.getStringExtra.
     */
    protected static final String KEY_PLAY_BEAN = "key_play_bean";
    protected static final String KEY_PLAY_CURRENT_POSITION = "key_play_current_position";
    protected static final String KEY_PLAY_CURRENT_ID = "key_play_current_id";
    protected static final String KEY_PLAY_PLATFORM = "key_play_platform";
    public static final String KEY_PAGE_REF = "key_page_ref";

    /**
     * A bundle without a command reads as 0, which matches no case, so such an intent changes
     * nothing.
     */
    protected static final int CMD_INIT = 101;
    protected static final int CMD_PAUSE = 102;
    protected static final int CMD_TOGGLE_PLAY = 103;
    protected static final int CMD_STOP = 104;
    protected static final int CMD_NEXT = 105;
    protected static final int CMD_PREV = 106;
    protected static final int CMD_PLAY_BY_ID = 108;
    protected static final int CMD_AUTHORIZE_CONTINUE = 110;
    protected static final int CMD_AUTHORIZE_DENY = 111;
    protected static final int CMD_AUTHORIZE_NEXT = 112;
    protected static final int CMD_AUTHORIZE_PREV = 113;
    protected static final int CMD_AUTHORIZE_PLAY_BY_ID = 114;
    protected static final int CMD_SET_PLATFORM = 115;
    protected static final int CMD_SET_PAGEREF = 116;

    /**
     * When this is null, a restricted play request is dropped without feedback.
     */
    private PlaybackCallback callback;

    public AudioDetailItem getDetailItem() {
        return detailItem;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Commands run on the main thread one at a time in arrival order. Track-changing
                // commands stop the current track before switching.
                final int command = bundle.getInt(KEY_PLAY_COMMAND);
                switch (command) {
                    case CMD_INIT:  //播放一个列表
                        // A missing bean still sets detailItem to null. After that, isDownloaded
                        // returns false and notification clicks do nothing, while an existing
                        // player keeps its earlier item.
                        detailItem = (AudioDetailItem) bundle.getParcelable(KEY_PLAY_BEAN);
                        String currentId = bundle.getString(KEY_PLAY_CURRENT_ID);
                        // Defaults to 0, because createFullCommandIntent stores only positive
                        // positions.
                        int position = bundle.getInt(KEY_PLAY_CURRENT_POSITION, 0);
                        String pageRef = bundle.getString(KEY_PAGE_REF);

                        if (detailItem != null) {
                            if (player != null) {
                                // Stops the previous track and its timing before the new item is
                                // set. The first init creates the player instead.
                                player.stopPlay("yes");  //切换节目时，先停止当前节目
                                player.stopTiming();
                            } else {
                                player = new AudioPlayer();
                            }
                            player.setDetailItem(detailItem);
                            player.setPageRef(pageRef);
                            // Goes through the network check rather than straight to
                            // startPlayback.
                            playResource(currentId, position);
                        }
                        break;

                    //==========音频功能==========
                    case CMD_PLAY_BY_ID:  //播放单个
                        // Reuses the currentId declared in the CMD_INIT case, since all cases of a
                        // switch share one scope.
                        currentId = bundle.getString(KEY_PLAY_CURRENT_ID);
                        // Stops and resets the media player and sets play state 0 before
                        // switching. State 0 is the value togglePlayback answers by replaying the
                        // current resource.
                        if (player != null && player.getMediaPlayer() != null) {
                            player.stopPlay("yes");  //切换节目时，先停止当前节目
                            player.getMediaPlayer().reset();
                            player.setPlayState(0);
                        }
                        playResourceById(currentId);
                        break;
                    case CMD_PAUSE: //暂停
                        pausePlayback();
                        break;
                    case CMD_TOGGLE_PLAY: //播放/暂停
                        togglePlayback();
                        break;
                    case CMD_STOP: //停止播放
                        stopPlayback();
                        break;
                    case CMD_NEXT: //下一首
                        if (player != null && player.getMediaPlayer() != null) {
                            player.stopPlay("yes");  //切换节目时，先停止当前节目
                            player.getMediaPlayer().reset();
                            player.setPlayState(0);
                        }
                        // If the next track is restricted and no callback is set, the player stays
                        // stopped at state 0.
                        skipToNext();
                        break;
                    case CMD_PREV: //上一首
                        if (player != null && player.getMediaPlayer() != null) {
                            player.stopPlay("yes");  //切换节目时，先停止当前节目
                            player.getMediaPlayer().reset();
                            player.setPlayState(0);
                        }
                        skipToPrevious();
                        break;

                    //==========流量控制==========
                    case CMD_AUTHORIZE_PLAY_BY_ID: //按ID播放
                        // The authorize commands arrive after the callback has handed a restricted
                        // request to the caller. Each one sets mobileNetworkAllowed, then calls
                        // the unchecked method directly, so the network check is skipped. Their
                        // ids come from "DialogId" and "DialogPosition" extras, which
                        // createFullCommandIntent does not write.
                        mobileNetworkAllowed = true;
                        loadResourceById(intent.getStringExtra("DialogId"));
                        break;
                    case CMD_AUTHORIZE_CONTINUE: //继续播放
                        mobileNetworkAllowed = true;
                        startPlayback(intent.getStringExtra("DialogId"), intent.getIntExtra("DialogPosition", 0));
                        break;
                    case CMD_AUTHORIZE_DENY:  //取消
                        // Clearing the flag means later restricted tracks go back to the callback.
                        // releasePlayer also stops the service.
                        mobileNetworkAllowed = false;
                        releasePlayer();
                        break;
                    case CMD_AUTHORIZE_NEXT: //下一首（流量控制）
                        mobileNetworkAllowed = true;
                        // playCurrent advances the player with next(false), so this completes a
                        // restricted skipToNext.
                        playCurrent();
                        break;
                    case CMD_AUTHORIZE_PREV: //上一首（流量控制）
                        mobileNetworkAllowed = true;
                        playPreviousTrack();
                        break;

                    //==========平台==========
                    case CMD_SET_PLATFORM:
                        // createFullCommandIntent stores the resourceId argument under
                        // KEY_PLAY_PLATFORM for this command only.
                        platform = intent.getStringExtra(KEY_PLAY_PLATFORM);
                        break;
                    case CMD_SET_PAGEREF:
                        pageRef = bundle.getString(KEY_PAGE_REF);
                        setPageRef(pageRef);
                        break;
                }
            }
        }
        // Returns whatever start mode the base Service gives.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 生成简单的命令Intent，只需要传入命令即可。该Intent无法执行播放操作。
     *
     * @param command 具体命令值，来自于AudioPlayService.CMD_XXX
     * @return
     */
    public static Intent createCommandIntent(int command) {
        return createFullCommandIntent(command, null, null, 0);
    }

    /**
     * 生成简单的命令Intent，需要传入命令及资源ID，其中资源ID可以为空字符串（这种情况下同样无法执行播放操作）。
     *
     * @param command    命令值，来自于AudioPlayService.CMD_XXX
     * @param resourceId 资源ID
     * @return
     */
    public static Intent createCommandIntentWithId(int command, String resourceId) {
        return createFullCommandIntent(command, null, resourceId, 0);
    }

    /**
     * 生成简单的命令Intent，需要传入命令及播放器实例对象。
     * 这种情况下可以执行播放操作，需要注意，使用该方法启动播放会将整个播放列表替换掉。
     *
     * @param command
     * @param bean
     * @return
     */
    public static Intent createCommandIntentWithItem(int command, AudioDetailItem bean) {
        return createFullCommandIntent(command, bean, null, 0);
    }

    /**
     * 生成全功能的命令Intent，可根据命令所需携带的参数传入对应的参数。
     *
     * @param command
     * @param bean
     * @param resourceId
     * @param position
     * @return
     */
    public static Intent createFullCommandIntent(int command, AudioDetailItem bean, String resourceId, int position) {
        // Built from the application instance so that the static helpers work without a caller
        // context.
        Intent intent = new Intent(IfengNewsApp.getInstance(), AudioPlayService.class);
        intent.setAction("action_play_command_ina");
        Bundle bundle = new Bundle();

        bundle.putInt(KEY_PLAY_COMMAND, command);
        if (bean != null) {
            bundle.putParcelable(KEY_PLAY_BEAN, bean);
        }
        // A null or empty resourceId writes nothing, so the service later reads null for the id.
        if (!TextUtils.isEmpty(resourceId)) {
            // For example, command 115 with "1" stores "1" under KEY_PLAY_PLATFORM, while command
            // 108 with "a1" stores "a1" under KEY_PLAY_CURRENT_ID.
            if (command == CMD_SET_PLATFORM) {
                bundle.putString(KEY_PLAY_PLATFORM, resourceId);
            } else {
                bundle.putString(KEY_PLAY_CURRENT_ID, resourceId);
            }
        }
        if (position > 0) {
            bundle.putInt(KEY_PLAY_CURRENT_POSITION, position);
        }
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 带网络检测的播放资源。
     * 如果当前网络允许播放，则执行播放；如果网络不允许播放，则通知回调对象，转交由调用方进行处理。
     *
     * @param id       要播放资源的ID标识
     * @param position 从资源的哪个时间点开始播放
     */
    public void playResource(String id, int position) {
        // Does nothing until CMD_INIT has created a player.
        if (player != null) {
            // isDownloaded treats any index outside the recommend list as not downloaded, so off
            // Wi-Fi such an id is restricted.
            int index = player.indexOf(id);
            if (isNetworkRestricted(index)) {
                if (mobileNetworkAllowed) {
                    Toast.makeText(getApplication(), getString(R.string.using_mobile_network), Toast.LENGTH_SHORT).show();
                    startPlayback(id, position);
                } else {
                    if (callback != null) {
                        // Passes both id and position, so the caller can resume later with
                        // CMD_AUTHORIZE_CONTINUE.
                        callback.onResourcePlayRequested(id, position);
                    }
                }
            } else {
                startPlayback(id, position);
            }
        }
    }

    /**
     * 播放资源
     *
     * @param id       要播放资源的ID标识
     * @param position 从资源的哪个时间点开始播放
     */
    public void startPlayback(String id, int position) {
        // If focus is refused, nothing plays and no callback is told.
        if (player != null && requestAudioFocus()) {
            // This local uses the player's own item, not the detailItem field, to read the program
            // name.
            AudioDetailItem detailItem = player.getDetailItem();
            player.play(id, position);
            if (detailItem != null) {
                AudioRsource currentSource = player.getCurrentResource();
                if (currentSource != null) {
                    // The thumbnail fills both icon arguments. The play state is read after play()
                    // runs, and the notification position is always 0.
                    showNotification(currentSource.getAudioThumbnail(),
                            currentSource.getAudioThumbnail(),
                            currentSource.getResourceTitle(),
                            detailItem.getProgramName(),
                            player.getPlayState(),
                            0,
                            isOneLoopEnabled(),
                            isListLoopEnabled());
                }
            }
        }
    }

    /**
     * 单曲循环是否已打开
     */
    private boolean isOneLoopEnabled(){
        if(player != null) {
            return player.isOneLoop();
        }
        return false;
    }

    /**
     * 列表循环是否已打开
     */
    private boolean isListLoopEnabled(){
        if(player != null){
            return player.isListLoop();
        }
        return false;
    }

    /**
     * 在通知栏上显示播放信息。
     * 需要传入当前播放的资源信息，包括当前资源的名称、所属专辑名称、播放状态等。
     *
     * @param mAudioThumbnail   资源缩略图地址
     */
    private void showNotification(String mAudioThumbnail, String mAudioDoubleIcon, String mResourceTitle, String mAlbumName, int mPlayStatus, int mPosition, boolean loopOne, boolean loopList) {
        // Every refresh goes through the one NotificationHelper instance, so a refresh updates the
        // notification already shown.
        NotificationHelper helper = NotificationHelper.getInstance(this);
        helper.show(this, mAudioThumbnail, mAudioDoubleIcon, mResourceTitle, mAlbumName, mPlayStatus, mPosition, loopOne, loopList);
    }


    /**
     * 设置该专辑的相关推荐列表。
     * 该方法会将原列表清空，并以传入的列表为准重新生成新列表。
     *
     * @param recommends
     */
    public void setRecommendAudioList(List<AudioRsource> recommends) {
        // Edits the list inside detailItem in place and does nothing while no album is loaded. A
        // null recommends makes ArrayList.addAll throw.
        if (detailItem != null) {
            detailItem.getRecommendAudioList().clear();
            detailItem.getRecommendAudioList().addAll(recommends);
        }
    }

    /**
     * 将一组资源添加到原有推荐列表的尾部。
     * 相当于<tt>insertRecommendAudioList(-1, recommends)</tt>（{@link #insertRecommendAudioList(int, List)}）。
     *
     * @param recommends
     */
    public void appendRecommendAudioList(List<AudioRsource> recommends) {
        insertRecommendAudioList(-1, recommends);
    }

    /**
     * 向推荐列表的指定位置添加一组资源，其余资源依次后移。
     * 需要注意，该方法并非直接设置列表项，而是在原有推荐列表的指定位置插入。
     * 插入之后，原推荐列表的指定{@code index}以及后面的所有列表项依次后移；{@code index}小于0时添加到尾部。
     * 如果要完全替换整个列表，可调用{@link #setRecommendAudioList(List)}
     *
     * @param index
     * @param recommends
     */
    public void insertRecommendAudioList(int index, List<AudioRsource> recommends) {
        if (detailItem != null) {
            // For example, with the list [a,b,c], index 1 and [x] give [a,x,b,c], and index -1
            // gives [a,b,c,x]. An index greater than the size throws IndexOutOfBoundsException.
            if (index >= 0) {
                detailItem.getRecommendAudioList().addAll(index, recommends);
            } else {
                detailItem.getRecommendAudioList().addAll(recommends);
            }
        }
    }

    /**
     * Ignored before the first CMD_INIT, because there is no player to receive it.
     */
    public void setPageRef(String pageRef) {
        if (player != null) {
            player.setPageRef(pageRef);
        }
    }

    /**
     * 暂停播放
     */
    void pausePlayback() {
        // Only state 2 is paused; calls made in any other state are ignored.
        if (player != null && player.getPlayState() == 2) {
            player.pause();
        }
    }

    /**
     * 播放/暂停切换，用于在通知栏控制播放
     */
    public void togglePlayback() {
        if (player != null) {
            // 按播放器当前状态决定暂停、继续、开始或重新播放当前资源
            if (player.getPlayState() == 2) {
                player.pause();
            } else if (player.getPlayState() == 3) {
                // Requests focus before resume and start, but unlike startPlayback it goes ahead
                // whatever the result.
                requestAudioFocus();
                player.resume();
            } else if (player.getPlayState() == 4) {
                requestAudioFocus();
                player.start();
            } else if (player.getPlayState() == 0) {
                // Replays the current resource from position 0 through the network check.
                AudioRsource currentSource = player.getCurrentResource();
                if (currentSource != null) {
                    playResource(currentSource.getId(), 0);
                }
            }
        }
    }

    /**
     * 停止播放，结束当前服务，释放相关资源。
     */
    public void stopPlayback() {
        // Clears detailItem first, so a notification click arriving later returns early.
        detailItem = null;
        if (player != null) {
            player.stopPlay("yes");
        }
        // onDestroy runs releaseResources again after stopSelf. The nulled receiver and transient
        // listener keep those two from being released twice.
        releaseResources();
        stopSelf();
    }

    /**
     * 停止播放并结束当前服务
     */
    public void releasePlayer() {
        // Unlike stopPlayback, this keeps detailItem; the remaining resources are freed by
        // onDestroy.
        if (player != null) {
            player.stop();
        }
        stopSelf();
    }

    /**
     * 带网络检测的点击跳至下一首（列表中仅当流量控制允许，或者当前资源已下载才可以播放）。
     * 如果当前列表中的下一个是允许的，则执行playCurrent，<br/>否则回调回调接口，转交由客户端处理。
     */
    public void skipToNext() {
        if (player != null) {
            // For example, at index 2 the check uses index 3. At the last item the index equals
            // the list size, which isDownloaded counts as not downloaded, so off Wi-Fi this is
            // restricted.
            int nextIndex = player.getCurrentIndex() + 1;
            if (isNetworkRestricted(nextIndex)) {
                if (mobileNetworkAllowed) {
                    Toast.makeText(getApplication(), getString(R.string.using_mobile_network), Toast.LENGTH_SHORT).show();
                    playCurrent();
                } else {
                    if (callback != null) {
                        // The caller can reply with CMD_AUTHORIZE_NEXT, which calls playCurrent.
                        callback.onNextRequested();
                    }
                }
            } else {
                playCurrent();
            }
        }
    }
    /**
     * 将当前播放列表跳至下一首（不做网络检测）。
     */
    public void playCurrent() {
        if (player != null) {
            // Moves the player on with next(false) and then refreshes the notification; there is
            // no network check.
            player.next(false);
            AudioDetailItem detailItem = player.getDetailItem();
            if (detailItem != null) {
                AudioRsource currentSource = player.getCurrentResource();
                if (currentSource != null) {
                    showNotification(currentSource.getAudioThumbnail(),
                            currentSource.getAudioThumbnail(),
                            currentSource.getResourceTitle(),
                            detailItem.getProgramName(),
                            player.getPlayState(),
                            0,
                            isOneLoopEnabled(),
                            isListLoopEnabled());
                }
            }
        }
    }

    /**
     * 带网络检测的点击切换至上一首（列表中仅当流量控制允许，或者当前资源已下载才可以播放）。
     * 如果当前列表中的上一个是允许的，则执行playPreviousTrack，<br/>否则回调回调接口，转交由客户端处理。
     */
    public void skipToPrevious() {
        if (player != null) {
            // On the first item this checks index -1, which counts as not downloaded.
            int prevIndex = player.getCurrentIndex() - 1;
            if (isNetworkRestricted(prevIndex)) {
                if (mobileNetworkAllowed) {
                    Toast.makeText(getApplication(), getString(R.string.using_mobile_network), Toast.LENGTH_SHORT).show();
                    playPreviousTrack();
                } else {
                    if (callback != null) {
                        // The matching reply is CMD_AUTHORIZE_PREV, which calls playPreviousTrack.
                        callback.onPreviousRequested();
                    }
                }
            } else {
                playPreviousTrack();
            }
        }
    }

    /**
     * 将当前播放列表跳至上一首（不做网络检测）。
     */
    public void playPreviousTrack() {
        if (player != null) {
            player.previous();
            AudioDetailItem detailItem = player.getDetailItem();
            if (detailItem != null) {
                AudioRsource currentSource = player.getCurrentResource();
                if (currentSource != null) {
                    showNotification(currentSource.getAudioThumbnail(),
                            currentSource.getAudioThumbnail(),
                            currentSource.getResourceTitle(),
                            detailItem.getProgramName(),
                            player.getPlayState(),
                            0,
                            isOneLoopEnabled(),
                            isListLoopEnabled());
                }
            }
        }
    }

    /**
     * 按指定ID播放资源。
     * 在该方法中，会对列表中的指定资源进行网络环境检测，如果该资源当前网络环境不允许直接播放，
     * 将回调回调对象，转交由客户端处理。
     *
     * @param id 指定资源的ID
     */
    public void playResourceById(String id) {
        if (player != null) {
            // Same check as playResource, but the allowed path loads the track instead of playing
            // it.
            int index = player.indexOf(id);
            if (isNetworkRestricted(index)) {
                if (mobileNetworkAllowed) {
                    Toast.makeText(getApplication(), getString(R.string.using_mobile_network), Toast.LENGTH_SHORT).show();
                    loadResourceById(id);
                } else {
                    if (callback != null) {
                        // The matching reply is CMD_AUTHORIZE_PLAY_BY_ID, which calls
                        // loadResourceById with the "DialogId" extra.
                        callback.onResourceRequested(id);
                    }
                }
            } else {
                loadResourceById(id);
            }
        }
    }

    /**
     * 按指定ID取出列表中的特定资源，并准备播放。
     *
     * @param id
     */
    public void loadResourceById(String id) {
        if (player != null) {
            // Uses load rather than play, so the notification shows whatever state the player has
            // after loading.
            player.load(id);
            AudioDetailItem detailItem = player.getDetailItem();
            if (detailItem != null) {
                AudioRsource currentSource = player.getCurrentResource();
                if (currentSource != null) {
                    showNotification(currentSource.getAudioThumbnail(),
                            currentSource.getAudioThumbnail(),
                            currentSource.getResourceTitle(),
                            detailItem.getProgramName(),
                            player.getPlayState(),
                            0,
                            isOneLoopEnabled(),
                            isListLoopEnabled());
                }
            }
        }
    }

    public AudioPlayer getPlayer() {
        return player;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // sendPause and sendStop check this flag, so they never start a fresh service only to
        // pause or stop it.
        serviceRunning = true;

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Requests permanent focus at creation with transientFocusListener. This is separate from
        // the GAIN_TRANSIENT request that startPlayback makes with focusListener.
        audioManager.requestAudioFocus(transientFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        notificationReceiver = new NotificationClickReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_notification_click");
        // Notification clicks arrive as this broadcast action and open the detail screen.
        registerReceiver(notificationReceiver, filter);
    }

    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
        // Cleared after release, so static senders stop routing commands here.
        serviceRunning = false;
    }

    private void releaseResources() {
        if (player != null) {
            player.release();
        }
        abandonAudioFocus();
        // Nulling the listener makes a second call skip the abandon.
        if (transientFocusListener != null) {
            audioManager.abandonAudioFocus(transientFocusListener);
            transientFocusListener = null;
        }
        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
            notificationReceiver = null;
        }
        // Removes the playback notification even when the service was never made foreground.
        NotificationHelper.getInstance(getApplicationContext()).cancel();
        stopForeground(true);
    }

    /**
     * 简单的发送暂停命令
     */
    public static void sendPause() {
        // Goes through onStartCommand, so the pause runs as CMD_PAUSE through pausePlayback.
        if (serviceRunning) {
            Intent intent = createCommandIntent(CMD_PAUSE);
            IfengNewsApp.getInstance().startService(intent);
        }
    }

    /**
     * 简单的发送停止命令
     */
    public static void sendStop() {
        if (serviceRunning) {
            Intent intent = createCommandIntent(CMD_STOP);
            IfengNewsApp.getInstance().startService(intent);
        }
    }

    /**
     * 获取当前平台参数
     * @return
     */
    public static String getPlatform() {
        return platform;
    }

    /**
     * 网络检查，判定是否限制播放。
     * 非wifi网络下，只有已经下载到本地的资源可以直接播放。
     *
     * @param index
     * @return
     */
    private boolean isNetworkRestricted(int index) {
        // For example, on Wi-Fi this is always false. On mobile data it is false only for an item
        // whose download has finished.
        return !NetworkState.isWifi() && !isDownloaded(index);
    }

    /**
     * 该资源是否已经下载到本地
     *
     * @param index
     * @return
     */
    private boolean isDownloaded(int index) {
        // Reads the service's detailItem field, not the player's item, so the answer is false once
        // stopPlayback has cleared it.
        if (detailItem != null) {
            ArrayList<AudioRsource> recommends = detailItem.getRecommendAudioList();
            if (recommends == null || recommends.isEmpty() || index < 0 || index >= recommends.size()) {
                return false;
            }

            boolean aReturn = false;
            // Any exception, such as a missing file resource, leaves the result false.
            try {
                String filePath = recommends.get(index).getAudioFileResource().getFilePath();
                DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(filePath);
                if (info != null && info.isFinished()) {
                    aReturn = true;
                }
            } catch (Exception e) {
                //ignore
            }

            return aReturn;
        }
        return false;
    }

    public boolean requestAudioFocus() {
        // Creates the manager and listener lazily. The listener is rebuilt after abandonAudioFocus
        // clears it, which also resets pausedByFocus.
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }
        if (focusListener == null) {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {

                // True only when focus was lost while in state 2, so a later gain resumes only
                // playback that the loss had interrupted.
                private boolean pausedByFocus = false;

                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: // Lost focus for a short time, but it's ok to keep playing at an attenuated level
                            if (player != null && player.getPlayState() == 2) {
                                pausedByFocus = true;
                            }
                            // Pauses through an intent, even on a duck-only loss, and only while
                            // the service is running.
                            sendPause();
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            if (pausedByFocus) {
                                pausedByFocus = false;
                                // Resumes through togglePlayback, which acts on whatever state the
                                // pause left behind.
                                togglePlayback();
                            }
                            break;
                    }
                }
            };
        }
        // Returns true only when focus is granted; startPlayback depends on this to decide whether
        // to play.
        int result = audioManager.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus() {
        // The listener is nulled so the next request builds a fresh one.
        if (focusListener != null && audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
            focusListener = null;
        }
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    class NotificationClickReceiver extends BroadcastReceiver {

        private NotificationClickReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            if ("action_notification_click".equals(intent.getAction())) {
                // Nothing opens once stopPlayback has cleared detailItem.
                if (detailItem == null) {
                    return;
                }
                Intent i = new Intent();
                // Platform "1" adds a "from" marker, plus a disk-cache flag when offline. Any
                // other platform opens the same activity with no extras.
                if (!TextUtils.isEmpty(platform)
                        && "1".equals(platform)) {
                    i.setClass(context, AudioDetailActivity.class);
                    i.putExtra("from", "notify");
                    if (!NetworkState.isConnected()) {
                        i.putExtra("zz.detail.DISC_CACHE", true);
                    }
                } else {
                    i.setClass(context, AudioDetailActivity.class);
                }
                // Reuses an existing detail activity at the top of the stack. NEW_TASK is needed
                // because the start comes from a service.
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Started through the service itself, not the receiver's context.
                startActivity(i);
            }
        }
    }

    /**
     * Receives each restricted request that the service passes on instead of playing. Each method
     * has a matching authorize command the caller can send back: play-by-id, continue, next or
     * previous.
     */
    public interface PlaybackCallback {

        void onResourceRequested(String id);

        void onResourcePlayRequested(String id, int position);

        void onNextRequested();

        void onPreviousRequested();

    }

    /**
     * Registered in onCreate with permanent focus and abandoned in releaseResources. It pauses
     * directly on a loss or transient loss in state 2, and never resumes.
     */
    AudioManager.OnAudioFocusChangeListener transientFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (player != null && player.getPlayState() == 2) {
                        player.pause();
                    }
                    break;
            }
        }
    };

    /**
     * Service-Activity的交互桥梁
     */
    public class LocalBinder extends Binder {
        /**
         * Returns the running instance, so a bound client can call setPlaybackCallback and the
         * playback methods directly.
         */
        public AudioPlayService getService() {
            return AudioPlayService.this;
        }
    }

}
