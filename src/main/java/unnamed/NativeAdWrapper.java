/*
 * Adapts a mediation-layer native ad to the game-side native ad interface, mostly by passing calls
 * straight to the wrapped ad. The constructor installs one listener that forwards click, show and
 * render results to whatever nativeCallback holds when each event arrives. The activity given to
 * registerView is kept for render. The express view is placed either into a given parent or at the
 * bottom of an activity's content, and destroy detaches it and drops the activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMAdDislike;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdAppInfo;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.ss.union.game.sdk.ad.ad_mediation.bean.LGMediationFeedAdInfo;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;

import java.util.List;

/**
 * A native ad as the game sees it. The game's native callback hears show, click and render
 * results; an express ad draws itself on render, a self-drawn one shows the game's views.
 */
public class NativeAdWrapper implements LGMediationAdNativeAd {
    public final GMNativeAd ad;
    public final LGMediationAdNativeAdDTO dto;
    /**
     * Read on every event rather than captured, so it can be replaced at any time; while null,
     * events are dropped.
     */
    public NativeCallback nativeCallback;
    public VideoCallback videoCallback;
    public NativeAdAppDownloadListener downloadListener;
    public NativeAdShakeViewListener shakeViewListener;
    /**
     * Set by registerView and cleared by destroy; render prefers it over the app-wide context.
     */
    public Activity activity;

    public NativeAdWrapper(GMNativeAd ad, LGMediationAdNativeAdDTO dto) {
        this.ad = ad;
        this.dto = dto;
        ad.setNativeAdListener(new GMNativeAdListener() {
            @Override
            public void onAdClick() {
                if (nativeCallback != null) {
                    nativeCallback.onAdClicked();
                }
            }

            @Override
            public void onAdShow() {
                if (nativeCallback != null) {
                    nativeCallback.onAdShow();
                }
            }

            @Override
            public void onRenderSuccess(float width, float height) {
                if (nativeCallback != null) {
                    nativeCallback.onRenderSuccess(width, height);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (nativeCallback != null) {
                    nativeCallback.onRenderFail(view, msg, code);
                }
            }
        });
    }

    @Override
    public String getBestEcpm() {
        return getPreEcpm();
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        return ad.getShowEcpm();
    }

    @Override
    public String getPreEcpm() {
        GMAdEcpmInfo info = ad.getShowEcpm();
        // Missing eCPM info is reported as "0" rather than null, and getBestEcpm returns this same
        // value.
        return info == null ? "0" : info.getPreEcpm();
    }

    @Override
    public boolean isReady() {
        return ad.isReady();
    }

    @Override
    public int getAdImageMode() {
        return ad.getAdImageMode();
    }

    @Override
    public String getAdnName() {
        return ad.getAdNetworkPlatformName();
    }

    @Override
    public GMAdDislike getDislikeDialog(Activity activity) {
        return ad.getDislikeDialog(activity);
    }

    @Override
    public LGMediationFeedAdInfo getFeedAdInfo() {
        // Built from the ad's own fields plus the dto's expected image size; a missing size gives
        // 0 by 0.
        return new LGMediationFeedAdInfo(ad.getTitle(), ad.getDescription(), ad.getIconUrl(), ad.getImageUrl(),
                dto.expectedImageSize != null ? dto.expectedImageSize.width : 0,
                dto.expectedImageSize != null ? dto.expectedImageSize.height : 0,
                ad.getActionText(), null, null, ad.getExpressView(), 0, ad.getImageList(), ad.getSource());
    }

    @Override
    public int getInteractionType() {
        return ad.getInteractionType();
    }

    @Override
    public GMNativeAdAppInfo getNativeAdAppInfo() {
        return ad.getNativeAdAppInfo();
    }

    @Override
    public String getSlotId() {
        return dto.codeID;
    }

    @Override
    public boolean hasDislike() {
        return ad.hasDislike();
    }

    @Override
    public boolean isExpressAd() {
        return ad.isExpressAd();
    }

    @Override
    public void registerView(Activity activity, ViewGroup container, List<View> clickViewList,
                             List<View> creativeViewList, GMViewBinder gmViewBinder) {
        this.activity = activity;
        ad.registerView(activity, container, clickViewList, creativeViewList, gmViewBinder);
    }

    @Override
    public void render() {
        // Renders with the registered activity, otherwise with the app-wide context; with neither,
        // the call does nothing.
        if (activity != null) {
            ad.render(activity);
        } else if (ContextProvider.getContext() != null) {
            ad.render(ContextProvider.getContext());
        }
    }

    @Override
    public void setAppDownloadListener(NativeAdAppDownloadListener nativeAdAppDownloadListener) {
        this.downloadListener = nativeAdAppDownloadListener;
    }

    @Override
    public void setDislikeCallback(Activity activity, final DislikeCallback dislikeCallback) {
        // The ad's dislike dialog for this activity is given a callback that forwards the chosen
        // position and text as onClose; a null dislikeCallback makes a selection do nothing.
        ad.getDislikeDialog(activity).setDislikeCallback(new GMAdDislike.Callback() {
            @Override
            public void onSelected(int position, String value) {
                if (dislikeCallback != null) {
                    dislikeCallback.onClose(position, value);
                }
            }
        });
    }

    @Override
    public void setGMShakeViewListener(NativeAdShakeViewListener shakeViewListener) {
        this.shakeViewListener = shakeViewListener;
    }

    @Override
    public void setNativeAdListener(NativeCallback nativeAdListener) {
        // Writes the same field as setNativeCallback, so whichever of the two runs last wins.
        this.nativeCallback = nativeAdListener;
    }

    @Override
    public void setNativeCallback(NativeCallback nativeCallback) {
        this.nativeCallback = nativeCallback;
    }

    @Override
    public void setVideoCallback(VideoCallback callback) {
        this.videoCallback = callback;
    }

    /** Puts the express view (rendered first if needed) into the given parent. */
    @Override
    public void showNativeAd(ViewGroup adViewParams) {
        // With no parent there is nowhere to put the view, so nothing is rendered.
        if (adViewParams == null) {
            return;
        }
        // Renders on demand with the parent's context when no express view exists yet, then reads
        // the view again.
        if (ad.getExpressView() == null) {
            ad.render(adViewParams.getContext());
        }
        View view = ad.getExpressView();
        // Only an unattached view is added, because a view may have one parent. The parent's old
        // children are cleared first, and a view attached elsewhere stays where it is.
        if (view != null && view.getParent() == null) {
            adViewParams.removeAllViews();
            adViewParams.addView(view);
        }
    }

    /** Shows the express view at the bottom of the activity's content, in the size given. */
    @Override
    public void showNativeAd(Activity activity, int width, int height) {
        if (activity == null) {
            return;
        }
        // The activity's root content frame; the ad is added over the existing content.
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (ad.getExpressView() == null) {
            ad.render(activity);
        }
        View view = ad.getExpressView();
        if (content != null && view != null && view.getParent() == null) {
            // Width and height may be pixels or the MATCH_PARENT/WRAP_CONTENT constants; BOTTOM
            // gravity pins the view to the lower edge.
            android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(width, height);
            params.gravity = android.view.Gravity.BOTTOM;
            content.addView(view, params);
        }
    }

    @Override
    public void destroy() {
        View view = ad.getExpressView();
        // Detaches the express view from whichever parent holds it, covering both showNativeAd
        // placements.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ad.destroy();
        // Drops the activity, so a later render falls back to the app-wide context.
        activity = null;
    }
}
