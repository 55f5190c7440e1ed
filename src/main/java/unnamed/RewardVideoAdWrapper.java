/*
 * Adapts a GroMore reward ad (GMRewardAd) to the game SDK's LGMediationAdRewardVideoAd type.
 * Readiness, destroy and both show calls go straight to the wrapped ad. The eCPM getters report a
 * fixed "0" price, and getEcpm adds the DTO's codeID as the slot. setInteractionCallback stores
 * the game's callback and registers a GMRewardedAdListener on the ad. That listener wraps each SDK
 * event in a Runnable and passes it to deliver, which posts it through ThreadUtils.runOnMainThread
 * only while a callback is set.
 */
package unnamed;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

import java.util.Map;

/**
 * A reward video as the game sees it: the SDK's events reach the game's interaction callback on
 * the main thread.
 */
public class RewardVideoAdWrapper implements LGMediationAdRewardVideoAd {
    /**
     * The wrapped SDK ad: every ready, show and destroy call goes to it.
     */
    public final GMRewardAd ad;
    /**
     * Load-time data; only its codeID is read here, in getEcpm.
     */
    public final LGMediationAdRewardVideoAdDTO dto;
    /**
     * Read by each posted Runnable when it runs, not when the SDK event fires, so the event
     * reaches whatever callback is current at that moment.
     */
    public InteractionCallback callback;
    /**
     * Scene label of the last scene-aware showRewardAd; it is recorded here but not handed to the
     * ad.
     */
    public String scenes;

    public RewardVideoAdWrapper(GMRewardAd ad, LGMediationAdRewardVideoAdDTO dto) {
        this.ad = ad;
        this.dto = dto;
    }

    /**
     * Reports the same fixed value as getPreEcpm.
     */
    @Override
    public String getBestEcpm() {
        return getPreEcpm();
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        // Builds a fresh info object on each call from the network label "gromore", the slot's
        // codeID and the fixed "0" price.
        return new GMAdEcpmInfo("gromore", dto.codeID, getPreEcpm());
    }

    @Override
    public String getPreEcpm() {
        // Always "0", whatever the ad earned; getBestEcpm and getEcpm both report this value.
        return "0";
    }

    @Override
    public boolean isReady() {
        return ad.isReady();
    }

    @Override
    public void destroy() {
        ad.destroy();
    }

    @Override
    public void setInteractionCallback(InteractionCallback rewardVideoInteractionCallback) {
        this.callback = rewardVideoInteractionCallback;
        // Replaces whatever listener the ad had. Each override below captures its arguments as
        // finals in a Runnable for deliver instead of calling the game directly.
        ad.setRewardAdListener(new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardedAdShow();
                    }
                });
            }

            @Override
            public void onRewardedAdShowFail(final int code, final String message) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardedAdShowFail(code, message);
                    }
                });
            }

            @Override
            public void onRewardClick() {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardClick();
                    }
                });
            }

            @Override
            public void onRewardedAdClosed() {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardedAdClosed();
                    }
                });
            }

            @Override
            public void onVideoComplete() {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoComplete();
                    }
                });
            }

            @Override
            public void onVideoError() {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoError();
                    }
                });
            }

            @Override
            public void onRewardVerify(final boolean rewardVerify, final float rewardAmount, final String rewardName, final Map<String, Object> extra) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardVerify(rewardVerify, rewardAmount, rewardName, extra);
                    }
                });
            }

            @Override
            public void onSkippedVideo() {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSkippedVideo();
                    }
                });
            }
        });
    }

    /**
     * Drops the event when no callback is set at the moment the SDK reports it; otherwise it is
     * queued through ThreadUtils.runOnMainThread.
     */
    private void deliver(Runnable runnable) {
        if (callback != null) {
            ThreadUtils.runOnMainThread(runnable);
        }
    }

    @Override
    public void showRewardAd(Activity activity) {
        ad.showRewardAd(activity);
    }

    @Override
    public void showRewardAd(Activity activity, TTAdConstant.GroMoreRitScenes scenes, String customScenesId) {
        // With CUSTOMIZE_SCENES and id "level_end", "level_end" is stored. Any other scene stores
        // String.valueOf of the enum and ignores customScenesId; a null scene stores "null".
        this.scenes = scenes == TTAdConstant.GroMoreRitScenes.CUSTOMIZE_SCENES ? customScenesId : String.valueOf(scenes);
        // Both overloads show the ad the same way; the scene only changes this.scenes.
        ad.showRewardAd(activity);
    }
}
