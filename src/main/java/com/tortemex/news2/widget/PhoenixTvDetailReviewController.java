/*
 * Controls on-demand (replay) playback for a TV detail video on top of the detail controller: it
 * inflates its own normal and error layouts, finds the review, VIP, error and pause-ad views in
 * initLayout, and routes all their taps to onClick. Player positions are offsets from
 * videoInfo.getSeekTime(), and the seek bar is a 0–100 percentage of getPhoenixVideoLength().
 * onErrorMessage decides which overlay covers the player. onAdBack stores the first pause ad in
 * public fields that onClick later uses to report and open it. initClickListener dereferences the
 * views found in initLayout, so it relies on initLayout having run first.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.ad.AdPreBackBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.widget.controller.PhoenixTvDetailController;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import unnamed.AppLogger;
import unnamed.ChannelItemRenderUtil;
import unnamed.DensityUtil;
import unnamed.LinkRouter;
import unnamed.VideoAdHelper;
import unnamed.VideoUtils;
import unnamed.ViewUtils;

/**
 * 点播播放
 *
 */
@NBSInstrumented
public class PhoenixTvDetailReviewController extends PhoenixTvDetailController {

    /**
     * Overlay holding the back-to-live text; onErrorMessage shows it for any error other than the
     * missing-URL one, and for the missing-URL case when the video can go back to live.
     */
    private RelativeLayout reviewLayer;
    private TextView backLiveText;
    private GalleryListRecyclingImageView pauseAdImage2;
    private RelativeLayout pauseAdLayout2;
    private ImageView closePauseAdButton;

    private ViewGroup vipLayer;
    private TextView buyVipButton;
    private ImageView vipBackButton;
    private TextView unloginTips;
    private TextView errorRetryButton;
    private LinearLayout errorLayout;
    /**
     * The pause-ad fields below stay null until onAdBack fills them from the first ad; onClick and
     * notifyFullScreenChanged read them.
     */
    public String adImageUrl;
    public String clickUrl2;
    public ArrayList<String> eventLogUrls2;
    public String adId;
    public String adPositionId2;


    /**
     * Deep link of the pause ad; notifyFullScreenChanged navigates only when this or clickUrl2 is
     * non-empty.
     */
    public String dpUrl;

    /**
     * 显示VIP层，未登录时显示登录提示
     */
    public void showVipLayer(boolean isLogin) {
        // The gold tint runs from character index 8 to the end, so the vip_unlogin string must be
        // at least 8 characters long for setSpan to accept the range.
        if (!isLogin) {
            // 登录
            String unloginStr = context.getString(R.string.vip_unlogin);
            SpannableString spannableString = new SpannableString(unloginStr);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#BD974C")), 8, unloginStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            unloginTips.setText(spannableString);
            unloginTips.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tip's space in the layout, so the VIP layer's
            // arrangement does not shift between the logged-in and logged-out cases.
            unloginTips.setVisibility(View.INVISIBLE);
        }
        vipLayer.setVisibility(View.VISIBLE);
    }

    /**
     * The passed AttributeSet is not forwarded: this builds a controller with null attrs, not full
     * screen and rotation not hidden.
     */
    public PhoenixTvDetailReviewController(Context context, AttributeSet attrs) {
        this(context, null, false, false);
    }

    public PhoenixTvDetailReviewController(Context context, boolean fullScreen, boolean hideRotate) {
        this(context, null, fullScreen, hideRotate);
    }

    public PhoenixTvDetailReviewController(Context context, AttributeSet attrs, boolean fullScreen, boolean hideRotate) {
        super(context, attrs, fullScreen, hideRotate);
    }

    @Override
    public View getNormalLayout() {
        return inflater.inflate(R.layout.controller_phoenix_review_normal_layout, null);
    }

    @Override
    public View getErrorLayout() {
        return inflater.inflate(R.layout.controller_review_error_layout, null);
    }

    @Override
    public void onErrorMessage(String message) {
        super.onErrorMessage(message);
        // Only the missing-URL error chooses among overlays: the VIP layer if the video needs one,
        // the review layer if it can go back to live, otherwise the error layout with its retry
        // button.
        if (context != null && context.getResources().getString(R.string.video_error_no_url).equals(message)) {
            // When a VIP layer is needed but neither login nor purchase applies, no overlay is
            // changed.
            if (videoInfo.needShowVipLayer()) {
                if (videoInfo.isVipNeedLogin()) {
                    // 未登录
                    showVipLayer(false);
                } else if (videoInfo.isVipNeedBuy()) {
                    // 未购买
                    showVipLayer(true);
                }
            } else if (videoInfo.isNeedDisplayBackLive()) {
                initErrorLayout();
            }else {
                vipLayer.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                reviewLayer.setVisibility(View.GONE);
            }
        } else {
            vipLayer.setVisibility(View.GONE);
            reviewLayer.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 错误视图
     */

    private void initErrorLayout()
    {
        // Shows the review layer with its back-to-live text and hides the VIP and error layers;
        // onErrorMessage uses it when the video can return to live.
        vipLayer.setVisibility(View.GONE);
        reviewLayer.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }


    /**
     * Runs the base setup first, then finds this layout's overlay views and starts them all
     * hidden; the seek bar and time labels are forced visible so on-demand video can be scrubbed.
     */
    @Override
    public void initLayout() {
        super.initLayout();
        seekBar.setVisibility(VISIBLE);
        totalTimeText.setVisibility(VISIBLE);
        currentTimeText.setVisibility(VISIBLE);
        reviewLayer = findViewById(com.calrebex.news.R.id.rl_review);
        backLiveText = findViewById(com.calrebex.news.R.id.txt_back_live);
        ViewUtils.setViewVisibility(reviewLayer, View.GONE);
        vipLayer = findViewById(R.id.review_vip_layer);
        buyVipButton = findViewById(R.id.buy_vip);
        unloginTips = findViewById(R.id.unlogin_tips);
        vipBackButton = findViewById(R.id.vip_back);
        ViewUtils.setViewVisibility(vipLayer, View.GONE);
        errorLayout = findViewById(R.id.error_ll_layout);
        errorRetryButton = findViewById(R.id.error_retry);
        ViewUtils.setViewVisibility(errorLayout, View.GONE);
        pauseAdLayout2 = findViewById(R.id.rl_pause_ad);
        pauseAdImage2 = findViewById(R.id.pause_ad_img);
        closePauseAdButton = findViewById(R.id.img_close_pause_ad);
        pauseAdLayout2.setVisibility(View.GONE);
    }

    /**
     * 初始化点击事件
     */
    @Override
    public void initClickListener() {
        // Every listener is this class, so onClick dispatches by view id.
        super.initClickListener();
        if (reviewLayer != null) {
            reviewLayer.setOnClickListener(this);
            backLiveText.setOnClickListener(this);
        }
        buyVipButton.setOnClickListener(this);
        unloginTips.setOnClickListener(this);
        vipBackButton.setOnClickListener(this);
        pauseAdLayout2.setOnClickListener(this);
        pauseAdImage2.setOnClickListener(this);
        closePauseAdButton.setOnClickListener(this);
        errorRetryButton.setOnClickListener(this);
    }


    /**
     * 点播暂停时,隐藏暂停广告
     * @param isPause
     */
    @Override
    public void pause(boolean isPause) {
        // The pause ad is hidden whatever isPause is, after the base class has handled the pause.
        super.pause(isPause);
        pauseAdLayout2.setVisibility(View.GONE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seek bar progress is a percent of the whole video: progress 25 of a 600000 ms video
        // gives 25 * 600000 / 100 = 150000 ms. The multiply happens first in long arithmetic, so
        // no precision is lost to integer division.
        if (null != player && null != seekBar) {
            // 跳到指定位置
            long videoSeekTime = seekBar.getProgress() * getVideoDuration() / 100L;
            seekToPosition(videoSeekTime);
        }
    }

    private void seekToPosition(long seekTime) {
        // Hides the controls, restores the normal thumb, forwards the target time to the listener,
        // then clears isSeeking 100 ms later through updateOrientationListener. Until then
        // updateProgress keeps skipping updates. Without a handler, isSeeking is not cleared here.
        hideControls();
        AppLogger.verbose("PhoenixTvDetailReviewController", seekTime);
        seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.ivideo_seek_thumb));
        if (controllerListener != null) {
            controllerListener.onSeekTo(seekTime);
        }
        if (handler != null) {
            handler.postDelayed(() -> {
                updateOrientationListener();
            }, 100L);
        }
    }

    private void updateOrientationListener() {
        isSeeking = false;
    }


    @Override
    public void onSeekStop(long seekToSecond) {
        // Gesture seeks take the same path as a seek-bar drag.
        seekToPosition(seekToSecond);
    }

    @Override
    public void updateProgress(long position, long duration) {
        // Player positions are relative to videoInfo.getSeekTime(), so the offset is added before
        // converting to percent. Example: seek time 60000, position 30000, duration 300000 gives
        // (90000 * 100) / 300000 = 30.
        if (!isSeeking) {
            // 当前播放时间
            setCurrentTime(position);

            // 总时长
            setDuration(duration);

            //播放进度
            int currentProgress = (int) ((position + videoInfo.getSeekTime()) * 100 / duration);

            //更新进度
            if (null != miniSeekBar) {
                miniSeekBar.setProgress(currentProgress);
            }
            // dragProgress holds the user's drag position and is reset to 0 by any programmatic
            // change, so the main bar is never moved back below a position the user is dragging
            // to.
            if (seekBar != null && currentProgress >= dragProgress) {
                seekBar.setProgress(currentProgress);
            }
        }
    }

    // seekBar进度改变
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // While dragging, the time label previews the target with the same percent-of-length
        // formula as onStopTrackingTouch; the player only moves when the drag ends.
        dragProgress = fromUser ? progress : 0;
        if (null != player && fromUser) {
            long videoSeekTime = progress * getVideoDuration() / 100L;
            currentTimeText.setText(VideoUtils.formatDurationMs(videoSeekTime));
        }
    }

    //返回当前进度
    @Override
    public long getCurPosition() {
        // Absolute position in the whole video: the start offset plus the player position, with
        // the player counted as 0 when absent.
        return videoInfo.getSeekTime() + (player == null ? 0 : player.getCurrentPosition());
    }

    //返回点播总时长
    @Override
    public long getVideoDuration() {
        // Length comes from the video info, not the player, so percentages are taken over the full
        // program.
        return videoInfo.getPhoenixVideoLength();
    }

    // 设置当前播放时间
    @Override
    public void setCurrentTime(long currentTime) {
        // Adds the same start offset as getCurPosition, so the label shows time within the whole
        // video.
        long currentVideoTime = videoInfo.getSeekTime() + currentTime;
        currentTimeText.setText(VideoUtils.formatDurationMs(currentVideoTime));
    }

    //显示进度控件，调整暂停广告尺寸
    @Override
    public void initGestureController() {
        // After the base setup it shows the progress widgets again. While the VIP layer is up, its
        // back button appears only in full screen. initNormalLayout resizes the pause ad for the
        // current mode.
        super.initGestureController();
        seekBar.setVisibility(VISIBLE);
        totalTimeText.setVisibility(VISIBLE);
        currentTimeText.setVisibility(VISIBLE);
        if (vipLayer != null && vipLayer.getVisibility() == View.VISIBLE) {
            vipBackButton.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        }
        initNormalLayout();
    }

    // 广告回调
    @Override
    public void onAdBack(AdPreBackBean result) {
        // Missing or invalid results are ignored, so get(0) below is only reached for a valid ad.
        if (result == null || !VideoAdHelper.isPreBackAdValid(result)) {
            return;
        }
        // Only the first ad is used; its image, click URL, deep link and event-log URLs feed the
        // pause-ad clicks in onClick.
        adImageUrl = result.getAds().get(0).getData().getUrl();
        clickUrl2 = result.getAds().get(0).getData().getClick();
        dpUrl = result.getAds().get(0).getData().getDpurl();
        adId = result.getAdId();
        adPositionId2 = result.getAdPositionId();
        eventLogUrls2 = result.getAds().get(0).getData().getEventlog().getAcurl();
        // The ad shows at once and is sized for the current screen mode.
        pauseAdImage2.setImageUrl(adImageUrl);
        pauseAdLayout2.setVisibility(View.VISIBLE);
        initNormalLayout();
    }

    /**
     * Full screen uses a 306x172 dp image with a 22 dp close button inset 8 dp from the top-right;
     * otherwise the image is 160x90 dp with a 15 dp button inset 6 dp.
     */
    private void initNormalLayout() {
        ViewGroup.LayoutParams pauseLayoutParams = pauseAdImage2.getLayoutParams();
        pauseLayoutParams.width = DensityUtil.dp2px(isFullScreen() ? 306 : 160);
        pauseLayoutParams.height = DensityUtil.dp2px(isFullScreen() ? 172 : 90);
        pauseAdImage2.setLayoutParams(pauseLayoutParams);
        RelativeLayout.LayoutParams closeLayoutParams = (RelativeLayout.LayoutParams) closePauseAdButton.getLayoutParams();
        closeLayoutParams.width = closeLayoutParams.height = DensityUtil.dp2px(isFullScreen() ? 22 : 15);
        closeLayoutParams.rightMargin = closeLayoutParams.topMargin = DensityUtil.dp2px(isFullScreen() ? 8 : 6);
        closePauseAdButton.setLayoutParams(closeLayoutParams);
    }


    @Override
    public void onClick(View v) {
        // The id is read and super.onClick runs before this layout's ids are handled; the
        // instrumentation enter and exit calls bracket the whole handler.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        super.onClick(v);
        switch (id) {
            // Hides the replay overlays before asking the listener to switch to live.
            case com.calrebex.news.R.id.txt_back_live:
                reviewLayer.setVisibility(View.GONE);
                vipLayer.setVisibility(View.GONE);
                if (controllerListener != null) {
                    controllerListener.onBackToLive();
                }
                break;
            // isAutoRotateEnabled opens the vipsquare page, then supportsGesture leaves full
            // screen if needed.
            case R.id.buy_vip:
                isAutoRotateEnabled();//处理点击立即购买事件
                supportsGesture();
                break;
            // initRotation opens the login dialog, then supportsGesture leaves full screen if
            // needed.
            case R.id.unlogin_tips:
                initRotation();
                supportsGesture();
                break;
            case R.id.vip_back:
                supportsGesture();
                break;
            // Reports the click to the stored event-log URLs, then opens the ad's deep link or
            // click URL.
            case R.id.pause_ad_img:
                ChannelItemRenderUtil.reportAdClick(eventLogUrls2, null, adId, adPositionId2, "", "");
                notifyFullScreenChanged();
                break;
            case R.id.img_close_pause_ad:
                pauseAdLayout2.setVisibility(View.GONE);
                break;
            // A tap on the ad container outside the image and close button dismisses the ad and
            // resumes playback.
            case R.id.rl_pause_ad:
                pauseAdLayout2.setVisibility(View.GONE);
                player.start();
                refreshStartButton();
                break;
            case R.id.error_retry:
                errorLayout.setVisibility(View.GONE);
                reviewLayer.setVisibility(View.GONE);
                vipLayer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBuffering() {
        // Buffering hides the thumbnail through cancelScheduledHide and also hides the play-end
        // layout.
        super.onBuffering();
        cancelScheduledHide();
        ViewUtils.setViewVisibility(playEndLayout, View.GONE);
    }

    private void cancelScheduledHide() {
        if (thumbView != null && thumbView.getVisibility() == VISIBLE) {
            thumbView.setVisibility(View.GONE);
        }
    }

    private void notifyFullScreenChanged() {
        // Does nothing when both links are empty. Otherwise a web extension carries the click URL
        // in the bundle under "URL" and the deep link on the extension, and both go to
        // LinkRouter.navigate.
        if (TextUtils.isEmpty(dpUrl) && TextUtils.isEmpty(clickUrl2)) {
            return;
        }
        Extension extension = new Extension();
        extension.setType("web");
        Bundle bundle = new Bundle();
        bundle.putString("URL", clickUrl2);
        extension.setDplUrl(dpUrl);
        LinkRouter.navigate(context, extension, 1, null, bundle);
    }

    /**
     * 登录
     */
    private void initRotation() {
        Extension extension = new Extension();
        extension.setType("login_dialog");
        LinkRouter.navigate(context, extension, 1, null);
    }

    /**
     * 购买vip
     */
    private void isAutoRotateEnabled() {
        Extension extension = new Extension();
        extension.setType("vipsquare");
        LinkRouter.navigate(context, extension, 1);
    }

    public void supportsGesture() {
        // Only acts in full screen, where it toggles back out; in the normal view it does nothing.
        if (fullScreen) {
            toggleFullScreen();
        }
    }
}
