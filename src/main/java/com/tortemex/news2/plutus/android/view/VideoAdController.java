/*
 * Overlay that drives a VideoAdPlayer. It shows play, stop and detail controls over a default
 * image and swaps them as playback starts, pauses and stops. Before a player exists,
 * togglePlayback decides from network state, playing directly on wifi and asking through a dialog
 * on mobile data; afterwards it decides from player state. Playback can only start after
 * setMediaPlayer supplies a player. Listener and handler classes reach private members through the
 * static accessors.
 */
package com.tortemex.news2.plutus.android.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.news2.R;

import unnamed.CloseClickListener;
import unnamed.DetailCallback;
import unnamed.DetailClickListener;
import unnamed.DialogUtil;
import unnamed.NetworkDialogCallback;
import unnamed.NetworkUtil;
import unnamed.PlaybackStartCallback;
import unnamed.StopCallback;
import unnamed.VideoAdHandler;

public class VideoAdController extends FrameLayout implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    
    private Context context;

    private View rootView;

    private FrameLayout touchLayer;

    private View hintLayer;

    private ImageView playButton;

    private ImageView defaultImage;

    private ImageView stopButton;

    private TextView detailText;

    private VideoAdPlayer videoPlayer;

    /**
     * When false, this class never makes the detail text visible.
     */
    private boolean checkDetailShow;

    private DetailCallback checkDetailCallable;

    private Handler handler = new VideoAdHandler(this);

    // 供监听器访问的方法
    public static DetailCallback getDetailCallback(VideoAdController controller) {
        return controller.checkDetailCallable;
    }

    public static void startPlayback(VideoAdController controller) {
        controller.startPlayback();
    }

    public static ImageView getPlayButton(VideoAdController controller) {
        return controller.playButton;
    }

    /**
     * Shows the stop button, and shows the detail text only when checkDetailShow is set.
     */
    public static void showPlayingControls(VideoAdController controller) {
        controller.stopButton.setVisibility(View.VISIBLE);
        if (controller.checkDetailShow) {
            controller.detailText.setVisibility(View.VISIBLE);
        }
    }

    public VideoAdController(Context context) {
        this(context, null);
    }

    public VideoAdController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoAdController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Inflated without a parent and then added with MATCH_PARENT params, so the layout fills
        // this view.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.video_ad_controller, null);
        touchLayer = rootView.findViewById(R.id.touch_layer);
        touchLayer.setOnTouchListener(this);
        hintLayer = rootView.findViewById(R.id.hint_layer);
        // Stays hidden until showHint is called.
        hintLayer.setVisibility(View.GONE);

        addView(rootView, lp);

        bindViews(rootView);
    }

    private void bindViews(View root) {
        playButton = root.findViewById(R.id.play_button);
        defaultImage = root.findViewById(R.id.default_image);
        stopButton = root.findViewById(R.id.stop_button);
        stopButton.setOnClickListener(new CloseClickListener(this));
        detailText = root.findViewById(R.id.detail_text);
        detailText.setOnClickListener(new DetailClickListener(this));
    }

    public void setCheckDetailShow(boolean checkDetailShow) {
        this.checkDetailShow = checkDetailShow;
    }

    /**
     * 设置媒体播放器
     */
    public void setMediaPlayer(VideoAdPlayer mediaPlayer) {
        videoPlayer = mediaPlayer;
    }

    public void setCheckDetailCallable(DetailCallback checkDetailCallable) {
        this.checkDetailCallable = checkDetailCallable;
    }

    public ImageView getDefaultDisplay() {
        return defaultImage;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touch events unconsumed, so they still reach the views beneath.
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Does nothing when no player is set. Otherwise it hides the controls, pauses a player that is
     * playing or preparing, and shrinks the background to the stop height with StopCallback. It
     * then stops and releases the player and clears its surface, in that order.
     */
    public void stopAndRelease() {
        if (videoPlayer != null) {
            playButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            if (checkDetailShow) {
                detailText.setVisibility(View.GONE);
            }
            // 关闭广告时，停止播放
            if (videoPlayer.getmMediaPlayer() != null) {
                if (videoPlayer.isPlaying() || videoPlayer.isPreparing()) {
                    videoPlayer.pause();
                }
            }

            // The background height is a dimension resource resolved to pixels.
            videoPlayer.runInBackground(-1, context.getResources()
                    .getDimensionPixelSize(R.dimen.video_ad_background_height_stop),
                    new StopCallback(this));

            videoPlayer.stop();
            videoPlayer.release();
            // 关闭后，设置surface为空，释放画面
            videoPlayer.clearSurface();
        }
    }

    /**
     * Synchronized on the controller, so two toggles cannot interleave their state checks.
     */
    public synchronized void togglePlayback() {
        if (videoPlayer == null || videoPlayer.getmMediaPlayer() == null) {
            // 播放器还没有初始化
            if (!NetworkUtil.isNetworkAvailable()) {
                // 无网络
                Toast.makeText(context, R.string.video_ad_no_network, Toast.LENGTH_SHORT).show();
            } else {
                // 根据网络环境决定播放器呀
                if (NetworkUtil.isWifi()) {
                    // wifi
                    startPlayback();
                } else {
                    // On mobile data, playback waits for the user's answer, which
                    // NetworkDialogCallback receives.
                    DialogUtil.showDialog(context, context.getString(R.string.mobile_network_dialog_title), context
                            .getString(R.string.mobile_network_dialog_message), context.getString(R.string.mobile_network_dialog_confirm),
                            context.getString(R.string.mobile_network_dialog_cancel), new NetworkDialogCallback(this), null);
                }
            }
        } else if (videoPlayer.isPlaying()) {
            // 播放器已经在播放了
            videoPlayer.pause();
            // The play button reappears so the user can resume.
            playButton.setVisibility(View.VISIBLE);
        } else if (videoPlayer.isPaused() || videoPlayer.isStopped()
                || videoPlayer.getState() == VideoAdPlayer.VideoStatus.STATE_PREPARED) {
            // 暂停快要播放
            if (videoPlayer.getmSurfaceView() != null) {
                // Resumes only when the player has a surface view; without one, nothing changes.
                if (videoPlayer.getmSurfaceView().getVisibility() == View.GONE) {
                    videoPlayer.getmSurfaceView().setVisibility(View.VISIBLE);
                }
                stopButton.setVisibility(View.VISIBLE);
                if (checkDetailShow) {
                    detailText.setVisibility(View.VISIBLE);
                }
                playButton.setVisibility(View.GONE);
                defaultImage.setVisibility(View.GONE);
                // Resumes through start2, unlike the first start, which uses play.
                videoPlayer.start2();
            }
        }
    }

    /**
     * Used for the first start: directly on wifi, or through the static accessor after the
     * mobile-data dialog. It returns at once when no player is set.
     */
    private void startPlayback() {
        if (videoPlayer == null) return;
        if (videoPlayer.getmSurfaceView() != null
                && videoPlayer.getmSurfaceView().getVisibility() == View.GONE) {
            videoPlayer.getmSurfaceView().setVisibility(View.VISIBLE);
        }
        defaultImage.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);

        // Grows the background to the start height before play is called; PlaybackStartCallback
        // gets the result.
        videoPlayer.runInBackground(-1, context.getResources()
                .getDimensionPixelSize(R.dimen.video_ad_background_height_start),
                new PlaybackStartCallback(this));
        videoPlayer.play();
    }

    public void showHint() {
        hintLayer.setVisibility(View.VISIBLE);
    }

    public void hideHint() {
        hintLayer.setVisibility(View.GONE);
    }

}
