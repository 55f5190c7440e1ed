/*
 * Each of the three public load methods wraps its listener in a VideoEvents subclass and passes it
 * to the private load. That method fills the SDK's request from LoadAdvertParams. Once the ad
 * arrives, it destroys any ad it held, keeps the new one, attaches the events and shows it at
 * once. A loader holds one ad at a time, and destroy releases it when the caller is done. Load
 * failures are only logged, and no listener hears of them.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.tortemex.news2.third_ad.ohayoo.bean.LoadAdvertParams;

import java.util.Map;

/**
 * Loads the reward video of a task (its code id in LoadAdvertParams) through the game SDK's
 * mediation service, shows it as soon as it has loaded, and tells the caller what the video did.
 */
public class RewardVideoAdLoader {
    private static final String TAG = "RewardVideoAdLoader";

    /**
     * The most recently loaded ad; each new load replaces it, and destroy clears it.
     */
    private LGMediationAdRewardVideoAd ad;

    /**
     * Only the reward check reaches this listener, passed back with the params the video was
     * loaded with.
     */
    public void loadRewardVideoAd(Activity activity, final LoadAdvertParams params, final RewardVideoAdListener listener) {
        load(activity, params, new VideoEvents() {
            @Override
            public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardType, @Nullable Map<String, Object> rewardInfo) {
                listener.onRewardVerify(params, rewardVerify, rewardAmount, rewardType, rewardInfo);
            }
        });
    }

    /**
     * Completion maps to onVideoPlaySuccess and the reward check to onRewardArrived; closing,
     * skipping and playback errors are dropped.
     */
    public void loadRewardVideo(Activity activity, final LoadAdvertParams params, final RewardVideoListener listener) {
        load(activity, params, new VideoEvents() {
            @Override
            public void onVideoComplete() {
                listener.onVideoPlaySuccess();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardType, @Nullable Map<String, Object> rewardInfo) {
                listener.onRewardArrived(params, rewardVerify, rewardAmount, rewardType, rewardInfo);
            }
        });
    }

    /**
     * The fullest mapping: completion, closing and the reward check all reach the
     * MotivationCallback, for example a RewardAdListener that renames them.
     */
    public void load(Activity activity, final LoadAdvertParams params, final MotivationCallback callback) {
        load(activity, params, new VideoEvents() {
            @Override
            public void onVideoComplete() {
                callback.onAdComplete();
            }

            @Override
            public void onRewardedAdClosed() {
                callback.onAdClose();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardType, @Nullable Map<String, Object> rewardInfo) {
                callback.onReward(params, rewardVerify, rewardAmount, rewardType, rewardInfo);
            }
        });
    }

    /**
     * A second call does nothing, because ad is already null after the first.
     */
    public void destroy() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    private void load(final Activity activity, LoadAdvertParams params, final VideoEvents events) {
        // Without an activity or params, nothing is requested and no callback ever runs.
        if (activity == null || params == null) {
            return;
        }
        LGMediationAdRewardVideoAdDTO dto = new LGMediationAdRewardVideoAdDTO();
        dto.context = activity;
        dto.codeID = params.getCodeId();
        dto.rewardName = params.getTaskName();
        dto.rewardAmount = params.getRewardAmount();
        // A getVertical of 1 plays the video upright; any other value, for example 0, plays it
        // landscape.
        dto.videoPlayOrientation = params.getVertical() == 1
                ? LGMediationAdBaseConfigAdDTO.ORIENTATION_VERTICAL : LGMediationAdBaseConfigAdDTO.ORIENTATION_HORIZONTAL;
        LGAdManager.getMediationAdService().loadRewardAd(activity, dto, new LGMediationAdService.MediationRewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd loaded) {
                // The previous ad is destroyed before the new one is stored, so at most one ad is
                // held.
                destroy();
                ad = loaded;
                // The events are attached before showRewardAd, so they cover the whole playback.
                loaded.setInteractionCallback(events);
                loaded.showRewardAd(activity);
            }

            // Showing already happens on load, so caching needs no action.
            @Override
            public void onRewardVideoCached(LGMediationAdRewardVideoAd loaded) {
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.e(TAG, "reward video not loaded: " + code + " " + message);
            }
        });
    }

    /** The video's events; each caller listens to the ones it needs. */
    private abstract static class VideoEvents implements LGMediationAdRewardVideoAd.InteractionCallback {
        @Override
        public void onRewardClick() {
        }

        @Override
        public void onRewardedAdClosed() {
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onRewardedAdShow() {
        }

        @Override
        public void onSkippedVideo() {
        }

        /**
         * Playback errors reach none of the callers' listeners.
         */
        @Override
        public void onVideoError() {
        }

        @Override
        public void onRewardedAdShowFail(int code, String errorMsg) {
        }
    }
}
