/*
 * Loads one GDT native express ad for a stick-video slot and places its view in stickVideoView.
 * loadAd sets up the GDT config if needed, builds a full-width, auto-height request using the
 * parent's autoplay, mute and maximum-duration settings, and asks for one ad. The loaded view
 * becomes adView; video ads get a media listener that relays each playback event to
 * stickVideoView.videoMediaListener, while exposure and click events go to the parent's callbacks.
 * render attaches and renders the view, either right after loading when the container exists or
 * when called later. destroy runs the parent's cleanup, then releases the SDK view.
 */
package com.dordevel.ffadsdk.AdViews.StickVideo.ad;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.StickVideo.FFStickVideoAd;
import com.dordevel.ffadsdk.AdViews.StickVideo.FFStickVideoListener;
import com.dordevel.ffadsdk.AdViews.ffgdt.FFGdtConfig;
import com.dordevel.ffadsdk.Common.Util.FFAdLogger;
import com.dordevel.ffadsdk.FFCore.FFAdState;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.List;

import unnamed.AdData;

public class FFStickVideoGdtAd extends FFStickVideoAd {

    /**
     * View from the latest load; render attaches and renders it, destroy releases it.
     */
    NativeExpressADView adView;
    /**
     * Kept as a field after loading; destroy clears it only when an ad view was set.
     */
    private NativeExpressAD gdtExpressAD;

    public FFStickVideoGdtAd(Context context, int autoDismiss, String appid, String posid, AdData data, FFStickVideoListener adListener) {
        super(context, autoDismiss, appid, posid, data, adListener);

    }
    
    @Override
    protected void loadAd() {
        super.loadAd();
        if (!FFGdtConfig.isInit()) {
            // The app id comes from adData's SDK config, not from the appid constructor argument.
            FFGdtConfig.init(context, adData.getSdkConfig().getAppId());
        }

        // Each callback passes stickVideoView, not the GDT view, as the source; any exception, for
        // example when stickVideoView or its videoMediaListener is null, is caught and dropped so
        // the SDK callback returns normally.
        NativeExpressMediaListener videoMediaListener = new NativeExpressMediaListener() {
            @Override
            public void onVideoInit(NativeExpressADView nativeExpressADView) {
                try {
                    // String.valueOf prints "null" when no listener is set instead of throwing, so
                    // the log line itself only fails when stickVideoView is null.
                    FFAdLogger.e("gdt_onVideoInit videoMediaListener ==" + String.valueOf(stickVideoView.videoMediaListener));
                    stickVideoView.videoMediaListener.onVideoInit(stickVideoView);
                } catch (Exception e) {

                }
            }

            @Override
            public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                try {
                    FFAdLogger.e("gdt_onVideoLoading videoMediaListener == " + String.valueOf(stickVideoView.videoMediaListener));
                    stickVideoView.videoMediaListener.onVideoLoading(stickVideoView);
                } catch (Exception e) {

                }
            }

            @Override
            public void onVideoReady(NativeExpressADView nativeExpressADView, long durationMs) {
                try {
                    // Logs durationMs divided by 1000. For example, 15000 logs as 15.
                    FFAdLogger.i("gdt_onVideoReady videoMediaListener == " + String.valueOf(stickVideoView.videoMediaListener) + " time == " + durationMs / 1000);
                    stickVideoView.videoMediaListener.onVideoReady(stickVideoView, durationMs);
                } catch (Exception e) {

                }
            }

            @Override
            public void onVideoStart(NativeExpressADView nativeExpressADView) {
                try {
                    FFAdLogger.e("gdt_onVideoStart videoMediaListener  == " + String.valueOf(stickVideoView.videoMediaListener));
                    stickVideoView.videoMediaListener.onVideoStart(stickVideoView);
                } catch (Exception e) {

                }
            }

            @Override
            public void onVideoPause(NativeExpressADView nativeExpressADView) {
                try {
                    FFAdLogger.e("gdt_onVideoPause videoMediaListener  == " + String.valueOf(stickVideoView.videoMediaListener));
                    stickVideoView.videoMediaListener.onVideoPause(stickVideoView);
                } catch (Exception e) {

                }
            }

            @Override
            public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                try {
                    FFAdLogger.e("gdt_onVideoComplete videoMediaListener  == " + String.valueOf(stickVideoView.videoMediaListener));
                    stickVideoView.videoMediaListener.onVideoComplete(stickVideoView);
                } catch (Exception e) {

                }
            }

            @Override
            public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                try {
                    FFAdLogger.e("gdt_onVideoError videoMediaListener  == " + String.valueOf(stickVideoView.videoMediaListener));
                    // Only the error message is forwarded; the error code is not.
                    stickVideoView.videoMediaListener.onVideoError(stickVideoView, adError.getErrorMsg());
                } catch (Exception e) {

                }
            }

            @Override
            public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                try {
                    FFAdLogger.e("gdt_onVideoPageOpen videoMediaListener  == ");
                    stickVideoView.videoMediaListener.onVideoPageOpen(stickVideoView);
                } catch (Exception e) {

                }
            }

            @Override
            public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                try {
                    FFAdLogger.e("gdt_onVideoPageClose videoMediaListener  == ");
                    stickVideoView.videoMediaListener.onVideoPageClose(stickVideoView);
                } catch (Exception e) {

                }
            }

            @Override
            public void onVideoCached(NativeExpressADView nativeExpressADView) {

            }
        };

        NativeExpressAD.NativeExpressADListener adListener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {

                // Code and message are joined with a pipe, e.g. code 5004 and "no ad" give
                // "5004|no ad".
                adError(adError.getErrorCode()+"|"+adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Only the first view is used; a null or empty list is ignored without reporting
                // an error or a state change.
                if (list != null && list.size() > 0) {
                    adView = list.get(0);
                    // The media listener is attached only for the NATIVE_VIDEO pattern, so other
                    // patterns produce no playback events.
                    if (adView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                        adView.setMediaListener(videoMediaListener);
                    }
                    // State becomes Loaded before rendering; if the container is not set yet, the
                    // view stays stored until render is called.
                    adStateChange(FFAdState.Loaded, "");
                    if (stickVideoView != null) {
                        render();
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                // Exposure is counted from the SDK callback rather than from rendering.
                adExposure();
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                // The SDK handles the click itself; here the parent is only notified.
                adClick();
                callAdClick();
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        };

        // Full width with height left for the SDK to decide from the creative.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        gdtExpressAD = new NativeExpressAD(context, adSize, adData.getSdkConfig().getPosId(), adListener);
        // A playPolicy of 0 passes 0 and any other value passes 1, e.g. 2 becomes 1; playPolicy,
        // playMuted and maxVideoDuration come from the parent.
        gdtExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(playPolicy == 0 ? 0 : 1) // 设置视频自动播放策略
                .setAutoPlayMuted(playMuted) // 视频是否静音
                .build());
        gdtExpressAD.setMaxVideoDuration(maxVideoDuration); // 设置最大视频时长参数，单位：秒
        // Requests exactly one ad, which matches onADLoaded reading only the first.
        gdtExpressAD.loadAD(1);
    }

    public void render() {
        if (adView != null) {
            // The view is added only while it has no parent, so repeated render calls neither
            // clear the container nor add it twice; a view already inside another parent is not
            // moved.
            if (adView.getParent() == null && stickVideoView != null) {
                stickVideoView.removeAllViews();
                stickVideoView.addView(adView);
            }
            // render is called on the SDK view even when stickVideoView is null and the view was
            // not attached.
            adView.render();
        }
    }

    @Override
    protected void destroy() {
        // Parent cleanup runs first, then the SDK view is destroyed.
        super.destroy();
        if (adView != null) {
            adView.destroy();
            // Both references are cleared only inside this branch, so gdtExpressAD stays set when
            // no ad was ever loaded.
            gdtExpressAD = null;
            adView = null;
        }
    }
}
