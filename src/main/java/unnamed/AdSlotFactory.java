/*
 * Each create method builds an empty slot of its type and runs the shared fill step on it. If fill
 * rejects the request, the method returns at once, so its type-specific lines never read a null
 * request. The slot types differ only in what they add after fill: the user id, the reward fields
 * and custom data, the ad count, or the timeout.
 */
package unnamed;

import android.text.TextUtils;

import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;

/**
 * Turns a game's ad request into the mediation SDK's slot. A request without a code id gives
 * null, which the service reports as a parameter error.
 */
public class AdSlotFactory {

    /**
     * This returns false before touching the slot when there is no request or its code id is
     * empty. Width and height are copied only when an expected image size was given; otherwise the
     * slot keeps its own values. Mute and orientation are always copied on success.
     */
    private static boolean fill(GMAdSlotBase slot, LGMediationAdBaseConfigAdDTO dto) {
        if (dto == null || TextUtils.isEmpty(dto.codeID)) {
            return false;
        }
        if (dto.expectedImageSize != null) {
            slot.width = dto.expectedImageSize.width;
            slot.height = dto.expectedImageSize.height;
        }
        slot.muted = dto.mMuted;
        slot.orientation = dto.videoPlayOrientation;
        return true;
    }

    public static GMAdSlotBanner createBannerSlot(LGMediationAdNativeBannerAdDTO dto) {
        GMAdSlotBanner slot = new GMAdSlotBanner();
        return fill(slot, dto) ? slot : null;
    }

    public static GMAdSlotFullVideo createFullVideoSlot(LGMediationAdFullScreenVideoAdDTO dto) {
        GMAdSlotFullVideo slot = new GMAdSlotFullVideo();
        if (!fill(slot, dto)) {
            return null;
        }
        // Full-screen video and interstitial slots also carry the request's user id.
        slot.userID = dto.userID;
        return slot;
    }

    public static GMAdSlotInterstitialFull createInterstitialFullSlot(LGMediationAdInterstitialFullAdDTO dto) {
        GMAdSlotInterstitialFull slot = new GMAdSlotInterstitialFull();
        if (!fill(slot, dto)) {
            return null;
        }
        slot.userID = dto.userID;
        return slot;
    }

    public static GMAdSlotNative createNativeSlot(LGMediationAdNativeAdDTO dto) {
        GMAdSlotNative slot = new GMAdSlotNative();
        if (!fill(slot, dto)) {
            return null;
        }
        // At least one ad is requested: a count of 0 or -2 becomes 1, and 3 stays 3.
        slot.adCount = Math.max(1, dto.requestCount);
        // This overrides any height fill copied from the expected image size, while the width is
        // kept.
        if (dto.isExpress) {
            // height 0 lets an express ad size itself
            slot.height = 0;
        }
        return slot;
    }

    public static GMAdSlotRewardVideo createRewardVideoSlot(LGMediationAdRewardVideoAdDTO dto) {
        GMAdSlotRewardVideo slot = new GMAdSlotRewardVideo();
        if (!fill(slot, dto)) {
            return null;
        }
        // Besides the user id, the reward name and amount are copied as given.
        slot.userID = dto.userID;
        slot.rewardName = dto.rewardName;
        slot.rewardAmount = dto.rewardAmount;
        // Custom data is merged into the slot's own map first, then the media extra is added under
        // its key. A media extra key equal to a custom key therefore wins, and with an empty key
        // the extra is dropped.
        if (dto.customData != null) {
            slot.customData.putAll(dto.customData);
        }
        if (!TextUtils.isEmpty(dto.mediaExtraKey)) {
            slot.customData.put(dto.mediaExtraKey, dto.mediaExtra);
        }
        return slot;
    }

    public static GMAdSlotSplash createSplashSlot(LGMediationAdSplashAdDTO dto) {
        GMAdSlotSplash slot = new GMAdSlotSplash();
        if (!fill(slot, dto)) {
            return null;
        }
        // The splash timeout is copied as given, with no bounds applied here.
        slot.timeOut = dto.timeOut;
        return slot;
    }
}
