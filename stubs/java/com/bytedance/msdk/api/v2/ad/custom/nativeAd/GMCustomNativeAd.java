// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk), which no registry serves: it only lets the game SDK run.
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdAppInfo;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One native ad a custom network delivers: the network fills its texts, and reports what happens
 * to it through the call* methods, which the SDK passes on to the host's listener.
 */
public class GMCustomNativeAd {
    public interface EventListener {
        void onEvent(String event);
    }

    private String title;
    private String description;
    private String actionText;
    private String iconUrl;
    private String imageUrl;
    private int imageWidth;
    private int imageHeight;
    private List<String> imageList;
    private double starRating;
    private String source;
    private Map<String, Object> mediaExtraInfo;
    private int interactionType;
    private int adImageMode;
    private GMNativeAdAppInfo nativeAdAppInfo;
    private double biddingPrice;
    private Activity activity;
    private final List<View> directDownloadViews = new ArrayList<>();
    private EventListener eventListener;
    private Boolean bidWin;

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    private void event(String event) {
        if (eventListener != null) {
            eventListener.onEvent(event);
        }
    }

    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setDescription(String description) { this.description = description; }
    public String getDescription() { return description; }
    public void setActionText(String actionText) { this.actionText = actionText; }
    public String getActionText() { return actionText; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getIconUrl() { return iconUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getImageUrl() { return imageUrl; }
    public void setImageWidth(int imageWidth) { this.imageWidth = imageWidth; }
    public int getImageWidth() { return imageWidth; }
    public void setImageHeight(int imageHeight) { this.imageHeight = imageHeight; }
    public int getImageHeight() { return imageHeight; }
    public void setImageList(List<String> imageList) { this.imageList = imageList; }
    public List<String> getImageList() { return imageList; }
    public void setStarRating(double starRating) { this.starRating = starRating; }
    public double getStarRating() { return starRating; }
    public void setSource(String source) { this.source = source; }
    public String getSource() { return source; }
    public void setMediaExtraInfo(Map<String, Object> mediaExtraInfo) { this.mediaExtraInfo = mediaExtraInfo; }
    public Map<String, Object> getMediaExtraInfo() { return mediaExtraInfo; }
    public void setInteractionType(int interactionType) { this.interactionType = interactionType; }
    public int getInteractionType() { return interactionType; }
    public void setAdImageMode(int adImageMode) { this.adImageMode = adImageMode; }
    public int getAdImageMode() { return adImageMode; }
    public void setNativeAdAppInfo(GMNativeAdAppInfo info) { this.nativeAdAppInfo = info; }
    public GMNativeAdAppInfo getNativeAdAppInfo() { return nativeAdAppInfo; }
    public void setBiddingPrice(double biddingPrice) { this.biddingPrice = biddingPrice; }
    public double getBiddingPrice() { return biddingPrice; }

    /** Null until the bidding result came; then whether this ad won. */
    public Boolean getBidWin() {
        return bidWin;
    }

    public Activity getActivity() {
        return activity;
    }

    public List<View> getDirectDownloadViews() {
        return directDownloadViews;
    }

    public View getExpressView() {
        return null;
    }

    public boolean hasDislike() {
        return false;
    }

    public int getDownloadStatus() {
        return -1;
    }

    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        return GMAdConstant.AdIsReadyStatus.ADN_NO_READY_API;
    }

    public void registerViewForInteraction(ViewGroup viewGroup, List<View> mutableViews, List<View> clickViews, GMViewBinder viewBinder) {
        if (viewGroup != null && viewGroup.getContext() instanceof Activity) {
            activity = (Activity) viewGroup.getContext();
        }
    }

    public void render() {
    }

    public void resumeAppDownload() {
    }

    public void pauseAppDownload() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        activity = null;
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        bidWin = win;
    }

    public void callNativeAdShow() { event("show"); }
    public void callNativeAdClick() { event("click"); }
    public void callNativeDislikeSelected(int position, String value) { event("dislike_selected:" + value); }
    public void nativeDislikeClick(String msg) { event("dislike_click:" + msg); }
    public void callNativeDislikeCancel() { event("dislike_cancel"); }
    public void callNativeDislikeRefuse() { event("dislike_refuse"); }
    public void callNativeDislikeShow() { event("dislike_show"); }
    public void callNativeVideoStart() { event("video_start"); }
    public void callNativeVideoCompleted() { event("video_completed"); }
    public void callNativeVideoPause() { event("video_pause"); }
    public void callNativeVideoResume() { event("video_resume"); }
    public void callNativeVideoError(GMCustomAdError error) { event("video_error:" + error.getCode()); }
    public void callNativeRenderFail(View view, String msg, int code) { event("render_fail:" + code); }
    public void callNativeRenderSuccess(float width, float height) { event("render_success"); }
    public void callNativeOnInstalled(String appName, String filePath) { event("installed"); }
    public void callNativeOnIdle() { event("idle"); }
    public void callNativeOnDownloadActive(long totalSize, long currSize, String appName, String filePath) { event("download_active"); }
    public void callNativeOnDownloadFailed(long totalSize, long currSize, String appName, String filePath) { event("download_failed"); }
    public void callNativeOnDownloadPaused(long totalSize, long currSize, String appName, String filePath) { event("download_paused"); }
    public void callNativeOnDownloadFinished(long totalSize, String appName, String filePath) { event("download_finished"); }
}
