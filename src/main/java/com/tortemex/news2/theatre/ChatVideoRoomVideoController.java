/*
 * Drives the controls over a chat-room video player, built on VideoListController with its own
 * top, normal, bottom and error layouts. It hides the share, more, back, fullscreen and volume
 * controls, and it adds a play/pause button, a refresh button and program-list buttons. The centre
 * title shows while playback is paused or stopped. It hides while the video plays or buffers, and
 * while the normal end overlay is up. streamStatus comes from VideoInfo or setStreamStatus and
 * decides whether buffering and errors show the end or error overlays. Program-list clicks and
 * network results go out through ControllerCallback.
 */
package com.tortemex.news2.theatre;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.widget.controller.VideoListController;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import unnamed.ActivityStateUtil;
import unnamed.NetworkUtils;

/**
 * 聊天室视频播放控制器
 * 用于管理视频播放控制的View显示和交互
 */
public class ChatVideoRoomVideoController extends VideoListController {

    /**
     * Optional host listener; each use is null-checked, so leaving it unset just drops those
     * events.
     */
    private ChatVideoRoomVideoController.ControllerCallback controllerCallback;
    /**
     * Only the value "2" changes behaviour, by enabling the end and error overlays; the default
     * "1" leaves them hidden.
     */
    private String streamStatus = "1"; //流状态
    public ImageView playPauseView;//播放暂停按钮
    private TextView titleView; //中间标题

    private ImageView programListView; // 节目单
    private ImageView normalProgramListView;//视频播放完成界面节目单
    private ImageView errorProgramListView;// 错误界面节目单
    private ImageView refreshView; //刷新按钮
    private RelativeLayout errorEndLayout; //播放错误提示
    private RelativeLayout normalEndLayout; //播放结束提示

    public ChatVideoRoomVideoController(Context context) {
        super(context, null, false, false, false, false);
        this.context = context;
    }

    @Override
    public View getTopLayout() {
        return inflater.inflate(R.layout.controller_chat_video_room_video_top_layout, null);
    }

    @Override
    public View getNormalLayout() {
        return inflater.inflate(R.layout.controller_chat_video_room_video_normal_layout, null);
    }

    @Override
    public View getBottomLayout() {
        return inflater.inflate(R.layout.controller_chat_video_room_video_bottom_layout, null);
    }

    @Override
    public View getErrorLayout() {
        return inflater.inflate(R.layout.controller_chat_video_error_layout, null);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        setPlaceDefaultDrawable(R.drawable.list_dark_video_default_drawable);
        sharePointIcon.setVisibility(INVISIBLE);
        moreView.setVisibility(INVISIBLE);
        backView.setVisibility(INVISIBLE);
        titleView = findViewById(R.id.tv_center_title);

        // These lookups must finish before initClickListener, which calls each of them without
        // null checks.
        errorEndLayout = findViewById(R.id.theatre_video_paly_error_end_layout);
        normalEndLayout = findViewById(R.id.theatre_video_paly_end_normal_layout);
        normalProgramListView = findViewById(R.id.iv_playend_normal_programlist);
        errorProgramListView = findViewById(R.id.iv_playend_error_programlist);
        bottomView.setVisibility(VISIBLE);
        playPauseView = findViewById(R.id.bottom_play_pause);
        programListView = findViewById(R.id.iv_programlist);
        refreshView = findViewById(R.id.bottom_refresh_video);
        ActivityStateUtil.setVisibility(fullscreenIcon, View.GONE);
        ActivityStateUtil.setVisibility(volumeIcon, View.GONE);
        ActivityStateUtil.setVisibility(titleView, View.VISIBLE);
    }

    @Override
    public void onPlayStarted() {
        super.onPlayStarted();
        ActivityStateUtil.setVisibility(titleView, View.GONE);
        ActivityStateUtil.setVisibility(fullscreenIcon, View.GONE);
        ActivityStateUtil.setVisibility(volumeIcon, View.GONE);
        updatePlayPauseIcon();
    }

    @Override
    public void onPlaybackPaused() {
        super.onPlaybackPaused();

        // On pause the title comes back unless the normal end overlay is visible, in which case it
        // stays hidden.
        if(normalEndLayout==null||normalEndLayout.getVisibility()!=VISIBLE){
            ActivityStateUtil.setVisibility(titleView, View.VISIBLE);
        }else {
            ActivityStateUtil.setVisibility(titleView, View.GONE);
        }

        ActivityStateUtil.setVisibility(fullscreenIcon, View.GONE);
        ActivityStateUtil.setVisibility(volumeIcon, View.GONE);

        updatePlayPauseIcon();
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        super.setVideoInfo(videoInfo);
        // Requires a non-null videoInfo and a titleView already bound by initLayout.
        titleView.setText(videoInfo.getTitle());
        // Overwrites any value given earlier through setStreamStatus.
        streamStatus = videoInfo.getStreamStatues();
    }

    /**
     * 设置流状态
     */
    public void setStreamStatus(String streamStatus){
        this.streamStatus = streamStatus;
    }

    /**
     * 标题显示/隐藏
     */
    public void refreshTitleVisibility() {
        boolean isPlaying;
        // Example: a paused player with the end overlay hidden gives false for both parts, so the
        // title shows; a playing player hides it whatever the overlay state.
        isPlaying = player != null && player.isPlaying();
        if (isPlaying || (normalEndLayout!=null&&normalEndLayout.getVisibility()== VISIBLE)) {
            ActivityStateUtil.setVisibility(titleView, View.GONE);
        } else {
            ActivityStateUtil.setVisibility(titleView, View.VISIBLE);
        }
    }

    /**
     * 播放结束
     */
    @Override
    public void onBuffering() {
        super.onBuffering();
        ActivityStateUtil.setVisibility(titleView, View.GONE);
        ActivityStateUtil.setVisibility(volumeIcon, View.GONE);
        // The loading view is hidden while buffering; the network check below decides what appears
        // instead.
        ActivityStateUtil.setVisibility(loadingView, View.GONE);
        checkNetworkAndPrompt();
    }

    /**
     * 播放错误
     */
    @Override
    public void onErrorMessage(String errorString) {
        super.onErrorMessage(errorString);
        // With any other status, the error overlay is left as the superclass set it.
        if (TextUtils.equals(streamStatus,"2")) {
            ActivityStateUtil.setVisibility(errorEndLayout, View.VISIBLE);
        }
    }

    /**
     * 检查网络状态并提示
     */
    public  void checkNetworkAndPrompt() {
        // Worked cases: with the network up and status "2", the normal end overlay shows; with the
        // network up and any other status, onNetworkChecked(false) is called. With no network, the
        // call goes to onErrorMessage, which shows the error overlay only when the status is "2".
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable();
        if (isNetworkAvailable) {
           if(TextUtils.equals(streamStatus,"2")){
               ActivityStateUtil.setVisibility(normalEndLayout, View.VISIBLE);
           } else {
               if (controllerCallback != null) {
                   controllerCallback.onNetworkChecked(false);
               }
           }
        }else {
            onErrorMessage("无网络");
        }
    }

    @Override
    public void initClickListener() {
        super.initClickListener();
        playPauseView.setOnClickListener(this);
        programListView.setOnClickListener(this);
        normalProgramListView.setOnClickListener(this);
        errorProgramListView.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        // The two end overlays have no case in onClick, so only super.onClick handles their
        // clicks.
        errorEndLayout.setOnClickListener(this);
        normalEndLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        // These cases run after super.onClick, so the base class handles the same view first.
        switch (v.getId()) {
            case R.id.bottom_play_pause:
                togglePlayPause();
                break;
            case R.id.iv_playend_normal_programlist:
            case R.id.iv_playend_error_programlist:
            case R.id.iv_programlist: //节目清单
                if (controllerCallback != null) {
                    controllerCallback.onProgramListClick();
                }
                break;
            case R.id.bottom_refresh_video: //刷新
                play();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 播放和暂停
     */
    public void togglePlayPause() {
        // Requires an attached player, since player is used here without a null check.
        if (player.isPlaying()) {
            pause(true);
        } else {
            play();
        }
        // The icon and title are refreshed after the state change so that they show the new
        // playing state.
        updatePlayPauseIcon();
        refreshTitleVisibility();
    }

    /**
     * 重新播放
     */
    public void restartPlayback() {
        // Seeks to position 0; like togglePlayPause, it needs a non-null player.
        player.playFrom(0);
        updatePlayPauseIcon();
        refreshTitleVisibility();
    }

    /**
     * 更新图标
     */
    private void updatePlayPauseIcon() {
        // A missing player counts as not playing, so the play icon is shown.
        boolean isPlaying = false;
        if(player!=null){
            isPlaying = player.isPlaying();
        }

        if (playPauseView != null) {
            if (isPlaying) {
                playPauseView.setImageResource(R.drawable.icon_white_player_pause);
            } else {
                playPauseView.setImageResource(R.drawable.icon_white_player_play);
            }
        }
    }

    /**
     * 设置回调监听实例
     */
    public void setControllerCallbackListener(ChatVideoRoomVideoController.ControllerCallback callbackListener) {
        controllerCallback = callbackListener;
    }

    /**
     * Implemented by whoever registers through setControllerCallbackListener; this class only ever
     * passes false to onNetworkChecked.
     */
    public  interface ControllerCallback{
        /**
         * 节目列表被点击时回调
         */
        void onProgramListClick();

        /**
         * 网络检查结果回调
         */
        void onNetworkChecked(boolean isAvailable);

    }
}
