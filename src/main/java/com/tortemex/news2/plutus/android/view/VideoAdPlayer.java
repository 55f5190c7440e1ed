/*
 * Hosts a full-size SurfaceView inside a FrameLayout and drives a MediaPlayer through a hand-kept
 * state field, with an optional ad controller laid over the video. play() pauses the audio
 * service, then prepare() throws away any old player, builds a new one with this view as its
 * listener and calls prepareAsync. onPrepared attaches the surface and starts playback unless
 * pause() came in while preparing. start2() reports the statistics URL once per prepared player,
 * and completion or error releases the player back to idle. runInBackground starts a
 * ResizeRunnable thread that works with the static helpers and the PlayerHandler to change the
 * view's height.
 */
package com.tortemex.news2.plutus.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.service.AudioPlayService;

import unnamed.AnimationController;
import unnamed.BeanLoadTask;
import unnamed.PlayerHandler;
import unnamed.ResizeRunnable;

/**
 * 视频广告播放控件
 */
public class VideoAdPlayer extends FrameLayout implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback{
    /**
     * Created in prepare() and set to null by release(), so every public query checks it for null
     * before touching it.
     */
    private MediaPlayer mediaPlayer=null;
    private Uri videoUri;
    /**
     * MediaPlayer exposes no state of its own, so this field is the only record of it; the is...()
     * queries combine it with a non-null player.
     */
    private VideoStatus state=VideoStatus.STATE_IDLE;//播放状态
    private VideoAdController videoController;//广告控制条控件
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;//视频容器
    private int bufferPercent;//视频缓存进度
    /**
     * Cleared by each prepare(), so reportStatistics() runs on the first start2() of each player
     * but not when start2() resumes after a pause.
     */
    private boolean hasStarted=false;
    private String statisticUrl;
    private Context context;
    /**
     * Seeded from the surface height in runInBackground, then stepped one pixel at a time by the
     * static increment and decrement helpers.
     */
    private int videoHeight=0;//视频容器高度
    private Handler handler=null;
    /**
     * One-shot flag: pause() clears it during preparation so onPrepared skips the automatic start;
     * onPrepared and release() set it back to true.
     */
    private boolean autoPlay=true;

    // 供后台线程及Handler访问的方法
    public static int getVideoHeight(VideoAdPlayer player) {
        return player.videoHeight;
    }

    public static void updateLayoutSize(VideoAdPlayer player, Message msg) {
        player.setLayoutSize(msg);
    }

    public static int incrementVideoHeight(VideoAdPlayer player) {
        // Post-increment returns the old height, e.g. 100 returns 100 and leaves 101 stored.
        return player.videoHeight++;
    }

    public static int decrementVideoHeight(VideoAdPlayer player) {
        // Post-decrement returns the old height, e.g. 100 returns 100 and leaves 99 stored.
        return player.videoHeight--;
    }

    public static Handler getPlayerHandler(VideoAdPlayer player) {
        return player.handler;
    }

    public VideoAdPlayer(Context context) {
        this(context, null);
    }

    public VideoAdPlayer(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public VideoAdPlayer(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        this.context=context;
        initView();
    }
    /**
     * 初始化surfaceView及相关事件
     */
    private void initView(){
        handler=new PlayerHandler(this);
        surfaceView=new SurfaceView(context);
        LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(surfaceView,lp);
        surfaceHolder=surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Older Android releases need the push-buffers type for a surface fed by a MediaPlayer;
        // newer ones set it automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
    public void setVideoController(VideoAdController controller){
        videoController=controller;
        attachController();
    }
    private void attachController(){
        if(videoController!=null){
            LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Added after the SurfaceView, so the controller is drawn above the video.
            addView(videoController,lp);
            videoController.setMediaPlayer(this);
        }
    }
    /**
     * 设置视频播放地址
     * @param url
     */
    public void setVideoUrl(String url) {
        // A null or empty URL leaves the previous URI in place.
        if (!TextUtils.isEmpty(url))
            videoUri = Uri.parse(url);
    }
    /**
     * 设置视频统计地址
     */
    public void setmVideoStatisticUrl(String url){
        this.statisticUrl=url;
    }
    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    public void play(){
        AudioPlayService.sendPause();
        prepare();
    }
    /**
     * 视频准备过程
     */
    private void prepare(){
        // Without a URI or a holder nothing is prepared and the state is left unchanged.
        if(videoUri==null||surfaceHolder==null){
            return;
        }
        // release() sets mediaPlayer to null, so the null check below always builds a fresh
        // player; if an old player existed it also restores autoPlay.
        release();
        hasStarted=false;
        if(mediaPlayer==null){
            mediaPlayer=new MediaPlayer();
        }
        try {
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setDataSource(context, videoUri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnSeekCompleteListener(this);
            // Set just before prepareAsync because onPrepared only acts while the state still
            // reads PREPARING.
            state = VideoStatus.STATE_PREPARING;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Any exception from the setup calls ends here with STATE_ERROR, and preparation is
            // never started.
            state=VideoStatus.STATE_ERROR;
        }
    }
    /**
     * 释放Media处理资源
     */
    public void release(){
        if(mediaPlayer!=null){
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer=null;
            // Idle state and autoPlay are only restored when a player actually existed.
            state=VideoStatus.STATE_IDLE;
            autoPlay=true;
        }
    }
    /**
     * 清理SurfaceView占用的窗口, 并重置窗口format
     */
    public void clearSurface() {
        if (surfaceHolder == null || surfaceView==null) {
            return ;
        }
        // 清理SurfaceView占用的窗口
        Canvas canvas = null;
        try {
            canvas = surfaceHolder.lockCanvas();
            if (canvas == null) {
                return;
            }
            // CLEAR mode replaces the pixels with transparent ones rather than blending over them.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } catch (Exception e) {
            // 清理失败时仍重置窗口format
        } finally {
            // Posting happens only if the lock succeeded, including when drawColor threw.
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
        // 重置窗口format
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.setFormat(PixelFormat.OPAQUE);
    }
    /**
     * 开始播放
     */
    public void start2(){
        if(mediaPlayer!=null){
            if(videoController!=null)
                videoController.hideHint();
            // Also used to resume after pause(), so statistics are reported only on the first
            // start of each prepared player.
            mediaPlayer.start();
            //视频开始播放时，上报播放统计数据
            if(!hasStarted){
                hasStarted=true;
                reportStatistics();
            }
            state=VideoStatus.STATE_PLAYING;
        }
    }
    /** 暂停播放 */
    public void pause(){
        if(mediaPlayer!=null){
            // While PLAYING the player is paused; while PREPARING or PREPARED only autoPlay is
            // cleared so onPrepared won't start it; any other state is ignored.
            if(state==VideoStatus.STATE_PLAYING){
                mediaPlayer.pause();
                state=VideoStatus.STATE_PAUSE;
            }else if(state==VideoStatus.STATE_PREPARING||state==VideoStatus.STATE_PREPARED){
                autoPlay=false;
            }
        }
    }
    /** 停止播放 */
    public void stop(){
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            state=VideoStatus.STATE_STOP;
        }
    }
    public int getDuration() {
        // Zero stands for "no player", both before prepare and after release.
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }
    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercent() {
        // Last percent (0 to 100) from onBufferingUpdate; neither prepare nor release resets it,
        // so it keeps the previous video's value until a new update arrives.
        return bufferPercent;
    }

    public boolean isPlaying(){
        return mediaPlayer != null && state==VideoStatus.STATE_PLAYING;
    }

    public boolean isPaused(){
        return mediaPlayer!=null&&state==VideoStatus.STATE_PAUSE;
    }

    public boolean isStopped(){
        return mediaPlayer!=null&&state==VideoStatus.STATE_STOP;
    }
    public boolean isPreparing(){
        // Counts PREPARED as well, because the player stays there when autoPlay was cleared.
        return mediaPlayer!=null&&(state==VideoStatus.STATE_PREPARED||state==VideoStatus.STATE_PREPARING);
    }

    public VideoStatus getState() {
        return state;
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Kept so that onPrepared can attach a surface that appears after preparation began.
        this.surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Teardown goes through the controller; with no controller the player is left as it is.
        if (videoController != null) {
            videoController.stopAndRelease();
        }
    }
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }
    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {

        // False tells MediaPlayer the info event was not handled.
        return false;
    }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if(videoController!=null){
            videoController.stopAndRelease();
            // The surface is hidden only when a controller exists.
            getmSurfaceView().setVisibility(GONE);
        }
        release();
        return false;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        if(videoController!=null){
            videoController.stopAndRelease();
        }
        // Once finished, the player is released, so replaying needs another play().
        release();
    }
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Does nothing unless the state still reads PREPARING.
        if(state==VideoStatus.STATE_PREPARING){
            state=VideoStatus.STATE_PREPARED;
            // The display is attached here as well as in the surface callbacks, because those only
            // attach it when a player already exists.
            if(surfaceHolder!=null)
                mediaPlayer.setDisplay(surfaceHolder);
            if(autoPlay){
                start2();
            }else{
                // Uses up the one-shot pause: playback now waits for an explicit start2(), and the
                // next prepare auto-starts again.
                autoPlay=true;
            }

        }
    }

    public MediaPlayer getmMediaPlayer() {
        return mediaPlayer;
    }

    public void setmMediaPlayer(MediaPlayer mMediaPlayer) {
        // Swaps the player without touching state or registering listeners.
        this.mediaPlayer = mMediaPlayer;
    }

    public SurfaceView getmSurfaceView() {
        return surfaceView;
    }

    public void setmSurfaceView(SurfaceView mSurfaceView) {
        this.surfaceView = mSurfaceView;
    }

    public VideoAdController getController(){
        return videoController;
    }

    /**
     * 子线程中更改视频容器的高度
     */
    public void runInBackground(int time, int height, AnimationController controller){
        // The starting height comes from the current surface; the thread then steps it toward the
        // target height.
        videoHeight=surfaceView.getHeight();
        if(handler!=null){
            // Drops layout messages queued by an earlier resize so they are not applied after this
            // one starts.
            handler.removeCallbacksAndMessages(null);
        }
        // ResizeRunnable takes the target height before the time, the reverse of this method's
        // parameters.
        Thread t=new Thread(new ResizeRunnable(this, height, time, controller));
        t.start();
    }

    private void setLayoutSize(Message msg){
        // msg.arg1 is the width and msg.arg2 the height, e.g. 720 and 405 give a 720x405 view;
        // fresh params carry over no earlier margins or rules.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(msg.arg1, msg.arg2);
        setLayoutParams(layoutParams);

    }
    /**
     * 执行视频统计
     */
    private void reportStatistics() {
        if (!TextUtils.isEmpty(statisticUrl)) {
            // Queued on the app-wide request queue; nothing here reads the response.
            IfengNewsApp.getRequestQueue().addRequest(new BeanLoadTask(statisticUrl, null, String.class, null, 257, false));
        }
    }

    /**
     * VIDEO_FULL and VIDEO_ITEM name display modes rather than playback states, and nothing in
     * this class sets them.
     */
    public enum VideoStatus {
        STATE_IDLE,         //视频空闲时的状态
        STATE_PREPARING,    //视频加载中的状态
        STATE_PREPARED,     //视频就绪状态
        STATE_PLAYING,      //视频播放中状态
        STATE_ERROR,        //视频播放异常导致播放失败
        STATE_STOP,         //视频播放停止状态
        STATE_PAUSE,        //视频暂停播放状态
        VIDEO_FULL,         //视频全屏播放模式
        VIDEO_ITEM          //视频详情页面播放模式
    }

}
