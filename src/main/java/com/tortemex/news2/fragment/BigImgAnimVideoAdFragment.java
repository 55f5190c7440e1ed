/*
 * Shows a locally cached video ad in a full-screen dialog that grows out of the on-screen
 * rectangle of the view that was tapped. The factory stores the video bean and that rectangle in
 * the arguments, and onCreate reads them and resolves the local file path. onCreateView then
 * builds the animator, shows the video's first frame as a placeholder, starts the grow animation
 * and prepares muted playback. The back key, the close button, playback end and errors all go
 * through the overridden dismiss(), which plays the shrink animation first unless loadFailed is
 * set; a configuration change closes at once. onDestroy releases the player and notifies the close
 * listener, then drops it.
 */
package com.tortemex.news2.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.view.CenterCropVideoView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;

import unnamed.DeviceInfoUtils;
import unnamed.ThemeUtil;
import unnamed.ViewTransitionAnimator;
import unnamed.ViewUtils;
import unnamed.VideoResourceDownloader;
import unnamed.TouchAdFileUtil;
import unnamed.AppLogger;
import unnamed.DeviceUtil;

/**
 * 点击大图
 * 带有从原始View位置动画到窗口全屏切换的动画效果
 */
@NBSInstrumented
public class BigImgAnimVideoAdFragment extends DialogFragment implements ViewTransitionAnimator.AnimationListener {

    //视频是否仍在准备中
    private boolean preparing = true;
    //动画（原始view从当前位置到窗口）
    private ViewTransitionAnimator targetAnimator;
    //外部调用者传递的参数,展示的视频资源
    private VideoInfo videoInfo;
    //预览的图片:来自视频的第一帧图片
    private ImageView thumbnailView;
    //视频包裹容器:包裹thumbnailView及真正的media player
    private View videoContainer;
    //关闭，返回的布局区域
    private View closeButton;
    //视频播放View
    private CenterCropVideoView videoView;
    //本地视频播放路径
    private String videoPath;
    //点击位置记录器
    private AdClickPositionRecorder clickRecorder;
    //暂停时记录的上一次播放位置
    private int lastPosition;
    //外部指定需要进行动画的view左上Y坐标
    private int targetY;
    //外部指定需要进行动画的view左上X坐标
    private int targetX;
    //点击的View的宽度
    private int targetWidth;
    //点击的View的高度
    private int targetHeight;
    //加载失败或退出动画已完成：为true时直接关闭
    private boolean loadFailed = false;
    //关闭监听：Fragment销毁时回调
    private VideoAdCloseListener closeListener;

    /**
     * Captures the tapped view's content box in window coordinates: the location plus left/top
     * padding gives the origin, and the measured size minus the paddings gives width and height.
     * For example, a view at (40, 300) with 10 px padding on every side and a measured size of
     * 200x120 yields x=50, y=310 and 180x100. The view must already be measured, or its size reads
     * as 0. A null view leaves the four keys out, so readArguments reads 0 for each. The listener
     * is set on the instance rather than put in the Bundle, so a fragment recreated by the system
     * has none.
     */
    @NonNull
    public static BigImgAnimVideoAdFragment newInstance(View targetView, VideoInfo info, VideoAdCloseListener closeListener) {

        Bundle args = new Bundle();
        args.putSerializable("extra_video_ad_bean", info);

        //点击的View
        if (targetView != null) {
            int[] location = new int[2];
            targetView.getLocationInWindow(location);
            // 起始位置XY srcX,srcY
            int paddingLeft = targetView.getPaddingLeft();
            int paddingTop = targetView.getPaddingTop();
            int srcX = location[0] + paddingLeft;
            int srcY = location[1] + paddingTop;

            // 宽高:去掉左右,上下边距的范围
            int paddingRight = targetView.getPaddingRight();
            int paddingBottom = targetView.getPaddingBottom();
            int realWidth = targetView.getMeasuredWidth() - paddingLeft - paddingRight;
            int realHeight = targetView.getMeasuredHeight() - paddingTop - paddingBottom;

            args.putInt("param_target_view_x", srcX);
            args.putInt("param_target_view_y", srcY);
            args.putInt("param_target_view_width", realWidth);
            args.putInt("param_target_view_height", realHeight);
        }

        BigImgAnimVideoAdFragment fragment = new BigImgAnimVideoAdFragment();
        fragment.setArguments(args);
        fragment.setCloseListener(closeListener);
        return fragment;
    }

    public void setCloseListener(VideoAdCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Key events go to onDialogKey so that back runs the overridden dismiss() and its shrink
        // animation, not the dialog's own cancel.
        Context context = getContext();
        int dialogTheme = R.style.MyDialogActivityTheme;
        Dialog dialog = new Dialog(context, dialogTheme);
        DeviceInfoUtils.setCutoutMode(context, dialog);
        dialog.setOnKeyListener((di, keyCode, event) -> onDialogKey(di, keyCode, event));
        setCancelable(true);
        return dialog;
    }

    /**
     * Returning true consumes the back key so the dialog does not cancel itself; any other key
     * returns false and is left to the dialog.
     */
    private boolean onDialogKey(DialogInterface di, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Created before any view exists because initViews attaches it to the video view.
        clickRecorder = new AdClickPositionRecorder();
        readArguments(getArguments());
        // isVideoInvalid also fills videoPath as a side effect, so it has to run here before the
        // view is built. When the data is invalid, markLoadFailed sets loadFailed before
        // dismissing, so the close skips the animation.
        if (isVideoInvalid()) {
            markLoadFailed();
            NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
            return;
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortemex.news2.fragment.BigImgAnimVideoAdFragment", container);
        View root = inflater.inflate(R.layout.fragment_video_ad_layout, container, false);
        initViews(root);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortemex.news2.fragment.BigImgAnimVideoAdFragment");
        return root;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortemex.news2.fragment.BigImgAnimVideoAdFragment");
        super.onResume();
        // Window attributes can only be set once the dialog from onCreateDialog exists. The dim is
        // slightly stronger in night mode (0.4 against 0.3).
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The height is the real screen height rather than MATCH_PARENT.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DeviceInfoUtils.getRealScreenHeight(IfengNewsApp.getInstance());
        params.dimAmount = ThemeUtil.isNightMode() ? 0.4f : 0.3f;

        window.setAttributes(params);

        // Restarts only when preparation has finished and the player is stopped, as after onPause.
        // From API 24 the paused player is simply started again. On older releases the file is
        // reset and prepared again, and onPrepared then seeks to lastPosition.
        if (videoView != null && !videoView.isPlaying() && !preparing) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                videoView.start();
            } else {
                startPlayback(new File(videoPath));
            }
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortemex.news2.fragment.BigImgAnimVideoAdFragment");
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Any exception from showing, such as a commit after the host has saved its state, is
        // printed and swallowed, so the dialog simply does not appear.
        try {
            //已添加时先关闭
            if (this.isAdded()) {
                dismissAllowingStateLoss();
            }
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 配置变化（如横竖屏切换）时直接关闭
        dismissAllowingStateLoss();
    }

    /**
     * 初始化
     */
    private void initViews(View view) {
        videoContainer = view.findViewById(R.id.video_container);
        thumbnailView = view.findViewById(R.id.video_thumbnail);
        videoView = view.findViewById(R.id.videoView);
        closeButton = view.findViewById(R.id.closeImg);
        clickRecorder.recordTouchXY(videoView);

        // Needs the rectangle read in onCreate, so initViews must run after readArguments. This
        // fragment receives the animator's end and skip callbacks.
        targetAnimator = new ViewTransitionAnimator(getActivity(), targetX, targetY, targetWidth, targetHeight, this);
        showThumbnailAndPlay();
        closeButton.setOnClickListener(v -> onCloseClicked(v));
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * 显示缩略图并开始播放
     */
    private void showThumbnailAndPlay() {
        // Any failure here closes the dialog without animation through markLoadFailed. The
        // failures are a gone fragment, a missing view, invalid data or no usable first frame.
        if (ViewUtils.isFragmentGone(this) || videoView == null || isVideoInvalid()) {
            markLoadFailed();
            return;
        }
        File videoFile = new File(videoPath);
        Bitmap bitmap = extractFirstFrame(videoFile);
        if (bitmap == null) {
            AppLogger.verbose(VideoResourceDownloader.TAG, "get video first frame fail");
            markLoadFailed();
            return;
        }

        // The first frame covers the player during the grow animation until onAnimationEnd2 hides
        // it.
        thumbnailView.setImageBitmap(bitmap);
        //从广告位置向外延伸动画
        targetAnimator.show(videoContainer);
        // Preparation runs alongside the animation; the prepared callback is what actually starts
        // playback.
        startPlayback(videoFile);
    }

    /**
     * Resets the player first so this one method serves both the first play and the re-prepare on
     * resume. Volume (0, 0) mutes the ad. Any exception during setup closes the dialog as failed.
     */
    private void startPlayback(@NonNull File videoFile) {
        try {
            videoView.reset();
            videoView.setDataSource(videoFile.getAbsolutePath());
            videoView.setVolume(0, 0);
            videoView.setOnCompletionListener(mp -> onPlaybackCompleted(mp));
            videoView.setOnErrorListener((mp, what, extra) -> onPlaybackError(mp, what, extra));
            videoView.setOnPreparedListener(mp -> onPrepared(mp));
            videoView.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            markLoadFailed();
        }
    }

    private void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        onPlayCompleted();
    }

    private boolean onPlaybackError(MediaPlayer mediaPlayer, int what, int extra) {
        // Marking the failure first makes the dismiss that follows close immediately instead of
        // animating.
        markLoadFailed();
        return false;
    }

    /**
     * Starts and then seeks to lastPosition when a pause has recorded one, so a re-prepared video
     * continues where it stopped. preparing is cleared only here, which keeps onResume from
     * starting a player that is not yet prepared.
     */
    private void onPrepared(MediaPlayer mediaPlayer) {
        videoView.start();
        if (lastPosition > 0) {
            videoView.seekTo(lastPosition);
        }
        preparing = false;
    }

    /**
     * 取出视频首帧画面
     *
     * @param sourceFile 目标视频文件
     * @return 错误，空， 尺寸0 返回null
     */
    private Bitmap extractFirstFrame(@NonNull File sourceFile) {
        // The frame comes from the retriever's default getFrameAtTime(). Any exception is printed
        // and leaves the width and height at 0, which the final check turns into null. The finally
        // block releases the retriever on every path.
        if (!sourceFile.exists()) {
            return null;
        }

        int wVideo = 0, hVideo = 0;
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(sourceFile.getAbsolutePath());
            bitmap = retriever.getFrameAtTime();
            if (bitmap != null) {
                wVideo = bitmap.getWidth();
                hVideo = bitmap.getHeight();
                AppLogger.verbose(VideoResourceDownloader.TAG, "wVideo:" + wVideo + ",hVideo:" + hVideo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (wVideo <= 0 || hVideo <= 0) {
            AppLogger.verbose(VideoResourceDownloader.TAG, "get video/window  size fail");
            return null;
        }
        return bitmap;
    }

    /**
     * A null Bundle leaves videoInfo null, which isVideoInvalid then reports as invalid. Missing
     * coordinate keys read as 0.
     */
    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            //媒资相关信息
            videoInfo = (VideoInfo) arguments.getSerializable("extra_video_ad_bean");

            //点击view位置信息
            targetX = arguments.getInt("param_target_view_x");
            targetY = arguments.getInt("param_target_view_y");
            targetWidth = arguments.getInt("param_target_view_width");
            targetHeight = arguments.getInt("param_target_view_height");
        }
    }

    /**
     * 视频加载失败：尺寸，信息读取，预览图片生成失败，播放出错
     */
    private void markLoadFailed() {
        // The flag must be set before dismiss, because dismiss reads it to choose between closing
        // now and running the shrink animation.
        loadFailed = true;
        dismiss();
        AppLogger.verbose(VideoResourceDownloader.TAG, "loadFail");
    }

    /**
     * 播放完成，关闭播放器
     */
    private void onPlayCompleted() {
        dismiss();
        AppLogger.verbose(VideoResourceDownloader.TAG, "playComplete");
    }

    /**
     * 关闭Fragment逻辑
     */
    @Override
    public void dismiss() {
        // The close button is hidden first. Unless loadFailed is set, the container then shrinks
        // back toward the source rectangle, and the fragment is removed only when
        // onAnimationEnd2(true) sets the flag and calls this again. When the SDK helper check
        // fails, the call does nothing.
        if (!DeviceUtil.isSdkAtLeast11()) {
            return;
        }
        ViewUtils.setViewVisibility(closeButton, View.GONE);
        if (loadFailed) {
            dismissAllowingStateLoss();
        } else {
            targetAnimator.hide(videoContainer);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    /**
     * Stops and releases the player and detaches its view. The listener is called and then nulled,
     * so it fires at most once per instance.
     */
    private void releaseResources() {
        if (videoView != null) {
            videoView.stop();
            videoView.release();
            ViewUtils.removeFromParent(videoView);
        }
        if (closeListener != null) {
            closeListener.onVideoAdFragmentClose();
            closeListener = null;
        }
    }

    /**
     * 视频数据是否无效
     */
    private boolean isVideoInvalid() {
        // Invalid when the bean is missing, its full video URL is empty, or the file helper maps
        // that URL to an empty local path. A false result guarantees that videoPath is set, which
        // showThumbnailAndPlay and the pre-N resume path rely on.
        if (videoInfo == null) {
            return true;
        }
        String fullVideoUrl = videoInfo.getFullvideourl();

        if (TextUtils.isEmpty(fullVideoUrl)) {
            return true;
        }

        videoPath = TouchAdFileUtil.getVideoPath(fullVideoUrl);
        return TextUtils.isEmpty(videoPath);
    }

    @Override
    public void onAnimationEnd2(boolean hideAnimation) {
        // true means the shrink has finished. Setting loadFailed turns the next dismiss into an
        // immediate dismissAllowingStateLoss instead of a second animation.
        if (hideAnimation) {
            //退出动画完成，直接关闭
            loadFailed = true;
            dismiss();
        } else {
            //显示动画完成，显示关闭按钮并隐藏缩略图
            ViewUtils.setViewVisibility(closeButton, View.VISIBLE);
            ViewUtils.setViewVisibility(thumbnailView, View.GONE);
        }
    }

    /**
     * 动画无法执行时按加载失败处理
     */
    @Override
    public void onAnimationSkipped() {
        markLoadFailed();
    }

    /**
     * 视频关闭回调
     */
    public interface VideoAdCloseListener {
        /**
         * Invoked from onDestroy, after the player has been released.
         */
        void onVideoAdFragmentClose();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());
        super.onPause();
        // Only a playing video is paused and its position stored. lastPosition feeds the seek in
        // onPrepared when the pre-N resume path prepares the file again.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            lastPosition = videoView.getLastPlayPosition();
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortemex.news2.fragment.BigImgAnimVideoAdFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortemex.news2.fragment.BigImgAnimVideoAdFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
