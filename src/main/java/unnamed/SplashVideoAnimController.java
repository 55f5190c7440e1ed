/*
 * Plays a muted floating video ad for the linkageh5 splash type inside a stub layout. setData
 * stores the bean, onPreEnd hides the layer while keeping it in layout and then broadcasts its
 * screen rectangle, and show makes it visible and starts the local video file. Completion, an
 * error, the close button, a click that opens the link, close() or a 15-second timeout each lead
 * to release, which stops playback, removes the VideoView and hides the layer.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.advertise.splash.bean.SplashLinkAnimBean;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.AdClickExposure;
import com.calrebex.news.R;

import java.io.File;

public class SplashVideoAnimController implements SplashAnimController {
    private View container;
    private VideoView videoView;
    private Fragment fragment;
    private SplashLinkAnimBean animBean;
    /**
     * Main-thread handler that holds only the 15-second timeout; release clears it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashVideoAnimController(View container, Fragment fragment, Channel channel) {
        if (container == null) {
            return;
        }

        this.container = ViewUtils.findOrInflateView(container,
                R.id.layout_splash_ad_float_layer_stub,
                R.id.layout_splash_ad_float_layer);
        this.fragment = fragment;
        if (this.container == null) {
            return;
        }

        videoView = this.container.findViewById(R.id.video_target);
        if (videoView == null) {
            return;
        }

        View closeView = this.container.findViewById(R.id.img_close_splash_ad_float_layer);
        if (closeView != null) {
            closeView.setOnClickListener(this::onCloseClicked);
        }
        AdClickPositionRecorder adRecorder = new AdClickPositionRecorder();
        // Touches are recorded on the video view, while clicks are handled on the whole layer.
        adRecorder.recordTouchXY(videoView);
        this.container.setOnClickListener(v -> onAdClicked(adRecorder, channel, v));
    }

    private void onCloseClicked(View v) {
        release();
    }

    private void onAdClicked(AdClickPositionRecorder adRecorder, Channel channel, View v) {
        if (isUnavailable()) {
            return;
        }
        if (animBean.getLink() != null) {
            animBean.getLink().setAdClickPositionRecorder(adRecorder);
        }
        AdClickExposure.newAdClickExposure()
                .addChannelStatistic(channel == null ? "" : channel.getId())
                .addDocID(animBean.getAdId())
                .addPosition(animBean.getPid())
                .start();

        AdDownloadManager manager = new AdDownloadManager();
        Context context = videoView.getContext();
        // A link handled as a download returns early and leaves the video playing.
        if (manager.startAdDownload(context, animBean.getLink())) {
            return;
        }

        ChannelItemRenderUtil.reportAdClick(animBean.getAsync_click(), animBean.getLink());
        LinkRouter.openExtension(context, animBean.getLink());
        release();
    }

    @Override
    public void setData(SplashLinkAnimBean bean) {
        // A null bean is ignored, keeping any earlier data.
        if (bean != null) {
            animBean = bean;
        }
    }

    @Override
    public void onPreEnd() {
        if (isUnavailable()) {
            return;
        }
        // INVISIBLE keeps the layer in layout so its rectangle can be measured and broadcast after
        // first layout.
        container.setVisibility(View.INVISIBLE);
        LayoutCallbackUtil.runOnFirstLayout(container, this::reportAdPosition);
    }

    private void reportAdPosition() {
        int[] loc = new int[2];
        container.getLocationOnScreen(loc);
        int x = loc[0];
        int y = loc[1];
        SplashAnimUtils.sendTargetBroadcast(x, y, container.getWidth(), container.getHeight());
    }

    @Override
    public void show() {
        if (isUnavailable()) {
            return;
        }
        container.setVisibility(View.VISIBLE);
        playVideo();
    }

    private void playVideo() {
        if (isUnavailable()) {
            return;
        }
        File file = getVideoFile();
        // A missing file ends the ad at once; show has just made the layer visible, so release
        // will act.
        if (file != null && file.exists()) {
            AppLogger.verbose("splash ad", "MainLinkScaleAnim load video path:" + file.getAbsolutePath());
            videoView.setOnErrorListener(this::onVideoError);
            // Volume is set to zero once the player is prepared, so the ad always plays silent.
            videoView.setOnPreparedListener(SplashVideoAnimController::muteVideo);
            videoView.setOnCompletionListener(this::onVideoComplete);
            videoView.setVideoPath(file.getAbsolutePath());
            videoView.start();

            // Caps playback at 15 seconds even if the video is longer or never completes.
            handler.postDelayed(this::release, 15000L);
        } else {
            release();
        }
    }

    private boolean onVideoError(MediaPlayer mp, int what, int extra) {
        release();
        // Returning true marks the error handled, so VideoView shows no error dialog and skips the
        // completion listener.
        return true;
    }

    private static void muteVideo(MediaPlayer mp) {
        mp.setVolume(0.0f, 0.0f);
    }

    private void onVideoComplete(MediaPlayer mp) {
        release();
    }

    @Override
    public void close() {
        release();
    }

    private void release() {
        // Acts only while the layer is VISIBLE; the first release makes it GONE, so later timeout,
        // completion or close calls do nothing. A release while the layer is still INVISIBLE after
        // onPreEnd also does nothing.
        if (container == null || container.getVisibility() != View.VISIBLE) {
            return;
        }
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.setOnCompletionListener(null);
            videoView.setOnPreparedListener(null);
            videoView.setOnErrorListener(null);
            if (container instanceof ViewGroup) {
                ((ViewGroup) container).removeView(videoView);
                // With videoView null, isUnavailable returns true, so this controller cannot be
                // shown again.
                videoView = null;
            }
        }
        handler.removeCallbacksAndMessages(null);
        container.setVisibility(View.GONE);
        AppLogger.verbose("splash ad", "MainLinkScaleAnim is destroyed");
    }

    @Override
    public boolean isUnavailable() {
        // getVideoFile also requires the file to exist, so a deleted video makes the controller
        // unavailable.
        if (container == null || animBean == null || videoView == null || fragment == null
                || !fragment.isAdded()
                || getVideoFile() == null) {
            AppLogger.verbose("splash ad", "MainLinkScaleAnim data is error");
            return true;
        }

        return false;
    }

    private File getVideoFile() {
        if (animBean == null) {
            return null;
        }

        String videoPath = animBean.getFloatVideoPath();
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }

        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            return null;
        }
        return videoFile;
    }

}
