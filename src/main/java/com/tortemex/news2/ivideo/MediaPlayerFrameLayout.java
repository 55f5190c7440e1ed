package com.tortemex.news2.ivideo;

public class MediaPlayerFrameLayout extends android.widget.FrameLayout {

    public MediaPlayerFrameLayout(android.content.Context context) {
        super(context);
    }

    public MediaPlayerFrameLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    // ---- generated members
    public static void cancelAd() {
        
    }

    public static void clear() {
        
    }

    public void clearPlayerState() {
        
    }

    public static void clearState() {
        
    }

    public void detach() {
        
    }

    public static void exitFullScreen() {
        
    }

    public void exitTinyWindow() {
        
    }

    public static void finishGuide() {
        
    }

    public static long getCurrentPosition() {
        return 0;
    }

    public static long getDuration() {
        return 0;
    }

    private com.tortemex.news2.widget.controller.BaseMediaController mediaController;

    public com.tortemex.news2.widget.controller.BaseMediaController getMediaController() {
        return mediaController;
    }

    private Object mediaPlayerState;

    public Object getMediaPlayerState() {
        return mediaPlayerState;
    }

    public static void getOnStateChangedListener() {
        
    }

    public com.tortemex.news2.bean.video.VideoInfo getOriginVideoInfo() {
        return originVideoInfo;
    }

    public static com.tortemex.news2.bean.video.VideoInfo getPlayingVideoInfo() {
        return null;
    }

    public static int getPosition() {
        return 0;
    }

    private float speed;

    public float getSpeed() {
        return speed;
    }

    public unnamed.VideoStatisticManager getVideoStatisticManager() {
        return null;
    }

    public void halt() {
        
    }

    public boolean hasNext() {
        return false;
    }

    public static boolean hasNextMedia() {
        return false;
    }

    public boolean hasNextVideo() {
        return false;
    }

    public static void hideAdLayer() {
        
    }

    public static void hideController() {
        
    }

    public static void hideOverlay() {
        
    }

    private boolean active;

    public boolean isActive() {
        return active;
    }

    public static boolean isAdShowing() {
        return false;
    }

    public static boolean isFullScreen() {
        return false;
    }

    public static boolean isLandscape() {
        return false;
    }

    private boolean paused;

    public boolean isPaused() {
        return paused;
    }

    public boolean isPlaying() {
        return false;
    }

    private boolean released;

    public boolean isReleased() {
        return released;
    }

    private boolean tinyWindow;

    public boolean isTinyWindow() {
        return tinyWindow;
    }

    public void onActivityDestroy() {
        
    }

    public void onActivityPause() {
        
    }

    public void onActivityResume() {
        
    }

    public void pause() {
        
    }

    public void pauseIfPlaying() {
        
    }

    public static void pausePlay() {
        
    }

    public void play() {
        
    }

    public void play(java.util.LinkedList arg0) {
        
    }

    public void playNext() {
        
    }

    public static void playNextMedia() {
        
    }

    public void playNextVideo() {
        
    }

    public void prepare() {
        
    }

    public void prepareNext() {
        
    }

    public void preparePlayerView() {
        
    }

    public void release() {
        
    }

    public void releaseVideo() {
        
    }

    public void reset() {
        
    }

    public static void resetPlayer() {
        
    }

    public static void resetState() {
        
    }

    public void resume() {
        
    }

    public static void retry() {
        
    }

    public static void setComplete(boolean arg0) {
        
    }

    private boolean isVideoList;

    public void setIsVideoList(boolean arg0) {
        this.isVideoList = arg0;
    }

    public void setMediaController(Object arg0, String arg1, boolean arg2) {
        if (arg0 instanceof com.tortemex.news2.widget.controller.BaseMediaController) {
            mediaController = (com.tortemex.news2.widget.controller.BaseMediaController) arg0;
        }
    }

    public static void setMediaList(java.util.LinkedList arg0) {
        
    }

    private Object mediaPlayerRenderHandlerCallback;

    public Object setMediaPlayerRenderHandlerCallback(Object arg0) {
        this.mediaPlayerRenderHandlerCallback = arg0; return null;
    }

    private com.tortemex.news2.widget.controller.BaseMediaController.VideoControllerListener onControllerListener;

    public void setOnControllerListener(com.tortemex.news2.widget.controller.BaseMediaController.VideoControllerListener arg0) {
        this.onControllerListener = arg0;
    }

    private Object onStateChangedListener;

    public void setOnStateChangedListener(Object arg0) {
        this.onStateChangedListener = arg0;
    }

    private com.tortemex.news2.bean.video.VideoInfo originVideoInfo;

    public Object setOriginVideoInfo(com.tortemex.news2.bean.video.VideoInfo arg0) {
        this.originVideoInfo = arg0; return null;
    }

    private boolean pageInActive;

    public void setPageInActive(boolean arg0) {
        this.pageInActive = arg0;
    }

    private java.util.LinkedList playList;

    public void setPlayList(java.util.LinkedList arg0) {
        this.playList = arg0;
    }

    private java.util.LinkedList playlist;

    public void setPlaylist(java.util.LinkedList arg0) {
        this.playlist = arg0;
    }

    private int position;

    public Object setPosition(int arg0) {
        this.position = arg0; return null;
    }

    private int ratioType;

    public Object setRatioType(int arg0) {
        this.ratioType = arg0; return null;
    }

    public void setSpeed(float arg0) {
        this.speed = arg0;
    }

    public void setVideoList(java.util.LinkedList arg0) {
        
    }

    public static void show() {
        
    }

    public void showBuffering() {
        
    }

    public void showCompletion() {
        
    }

    public static void showControllerBar() {
        
    }

    public static void skipAd() {
        
    }

    public static void start() {
        
    }

    public static void startPlay() {
        
    }

    public static void stop() {
        
    }

    public void suspend() {
        
    }

    public void updateCompletedState() {
        
    }

    public void updatePausedState() {
        
    }

    private final java.util.List<unnamed.VideoMsgTimer> msgTimers = new java.util.ArrayList<>();

    public void addMsgTimer(unnamed.VideoMsgTimer timer) {
        msgTimers.add(timer);
    }
}
