/*
 * Runs a game's ad flow through LGMediationAdService. setUp installs the application context,
 * initialises the SDK with LGAdInit, and takes the service from LGAdManager, so every test starts
 * from an initialised service. Each load call gets a Recorder subclass that keeps the loaded ad in
 * a one-slot array or a list and appends a short word to events; an error from any of them adds
 * its code. In the first test the successful loads show up only after idle() runs the main looper,
 * and the test then shows the ads it kept.
 */
package com.ss.union.game.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ContextProvider;

/** A game starts the ad SDK and loads each ad type through LGAdManager's service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LGMediationAdServiceTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();
    private Activity activity;
    private LGMediationAdService service;
    /**
     * Every recorder appends here, so one list shows the order of all callbacks across ad types.
     * JUnit builds a new test object for each test, so the list starts empty each time.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // The context is installed before LGAdInit.init, and the service is taken only after init
        // has run.
        ContextProvider.install(RuntimeEnvironment.getApplication());
        LGAdInit.init("5001", "News", "", false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = LGAdManager.getMediationAdService();
    }

    /**
     * Runs the tasks queued on the main looper; the load callbacks of the first test appear only
     * after this call.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Common base for the load listeners: any onError records the word error and its code, for
     * example error -203 for a request without a code id.
     */
    private abstract class Recorder implements LGMediationAdService.BaseListener {
        @Override
        public void onError(int code, String message) {
            events.add("error " + code);
        }
    }

    @Test
    public void loadsEveryAdTypeThroughItsListener() {
        // A one-slot array, so the recorder created here can hand the loaded ad back to this
        // method.
        final LGMediationAdBannerAd[] banner = new LGMediationAdBannerAd[1];
        LGMediationAdNativeBannerAdDTO bannerDto = new LGMediationAdNativeBannerAdDTO();
        bannerDto.codeID = "banner_1";
        // The six loads are started one after another without waiting, so their results are all
        // queued together.
        service.loadBannerAd(activity, bannerDto, new BannerRecorder(banner));

        final LGMediationAdSplashAd[] splash = new LGMediationAdSplashAd[1];
        LGMediationAdSplashAdDTO splashDto = new LGMediationAdSplashAdDTO();
        splashDto.codeID = "splash_1";
        service.loadSplashAd(activity, splashDto, new SplashRecorder(splash));

        final List<LGMediationAdNativeAd> natives = new ArrayList<>();
        LGMediationAdNativeAdDTO nativeDto = new LGMediationAdNativeAdDTO();
        nativeDto.codeID = "native_1";
        // Three native ads are requested, and the recorder logs the size of the list it receives,
        // giving native 3.
        nativeDto.requestCount = 3;
        service.loadNativeAd(activity, nativeDto, new NativeRecorder(natives));

        final LGMediationAdFullScreenVideoAd[] full = new LGMediationAdFullScreenVideoAd[1];
        LGMediationAdFullScreenVideoAdDTO fullDto = new LGMediationAdFullScreenVideoAdDTO();
        fullDto.codeID = "full_1";
        service.loadFullScreenVideoAd(activity, fullDto, new FullRecorder(full));

        final LGMediationAdInterstitialFullAd[] interstitial = new LGMediationAdInterstitialFullAd[1];
        LGMediationAdInterstitialFullAdDTO interstitialDto = new LGMediationAdInterstitialFullAdDTO();
        interstitialDto.codeID = "interstitial_1";
        service.loadInterstitialFullAd(activity, interstitialDto, new InterstitialRecorder(interstitial));

        final LGMediationAdRewardVideoAd[] reward = new LGMediationAdRewardVideoAd[1];
        LGMediationAdRewardVideoAdDTO rewardDto = new LGMediationAdRewardVideoAdDTO();
        rewardDto.codeID = "reward_1";
        rewardDto.rewardName = "coin";
        rewardDto.rewardAmount = 5;
        // The name and amount come back in onRewardVerify, where the int 5 arrives as the float
        // 5.0.
        service.loadRewardAd(activity, rewardDto, new RewardRecorder(reward));

        idle();

        assertEquals("[banner, splash, native 3, full, full cached, interstitial, interstitial cached, reward, reward cached]",
                events.toString());
        assertNotNull(banner[0].getBannerView());
        FrameLayout container = new FrameLayout(activity);
        // Showing the splash adds one child to the empty container.
        splash[0].showSplashAd(container);
        assertEquals(1, container.getChildCount());
        assertTrue(full[0].showFullScreenVideoAd(activity));
        assertFalse("a full-screen video shows once", full[0].showFullScreenVideoAd(activity));
        assertTrue(interstitial[0].showInterstitialFullAd(activity));

        final List<String> rewards = new ArrayList<>();
        // The callback is set before showRewardAd so the events of this show reach the list.
        reward[0].setInteractionCallback(new RewardCallback(rewards));
        // The show calls the callback at once, with show, complete, verify and closed in that
        // order. Verify carries true, the amount 5.0 and the coin name from the DTO, and no click
        // or skip is expected.
        reward[0].showRewardAd(activity, TTAdConstant.GroMoreRitScenes.GAME_FINISH_REWARDS, null);
        assertEquals("[show, complete, verify true 5.0 coin, closed]", rewards.toString());
    }

    @Test
    public void requestWithoutCodeIdFailsAtOnceAndDownloadSettingsAreInjectedOnce() {
        // No codeID is set, so loadBannerAd fails with -203 right away, without idling the looper.
        LGMediationAdNativeBannerAdDTO dto = new LGMediationAdNativeBannerAdDTO();
        service.loadBannerAd(activity, dto, new BannerRecorder(new LGMediationAdBannerAd[1]));
        assertEquals("[error -203]", events.toString());

        // With a code id the load goes ahead and the download settings are written.
        // cancel_pause_optimise_switch reads 1, while -1 would mean the key is missing.
        dto.codeID = "banner_2";
        service.loadBannerAd(activity, dto, new BannerRecorder(new LGMediationAdBannerAd[1]));
        assertEquals(1, com.ss.android.downloadlib.addownload.GlobalInfo.getDownloadSettings()
                .optInt("cancel_pause_optimise_switch", -1));
    }

    @Test
    public void personalizedAdsSwitchIsKept() {
        // Turning the switch off gives "0", and a later blockPersonalizedAds(false) gives "1", so
        // the status follows the last call.
        service.configPersonalAdsSwitchIsOn(false);
        assertEquals("0", service.personalizedAdsStatus());
        service.blockPersonalizedAds(false);
        assertEquals("1", service.personalizedAdsStatus());
    }

    /**
     * Keeps the loaded banner so the test can check its view.
     */
    private class BannerRecorder extends Recorder implements LGMediationAdService.MediationBannerAdListener {
        final LGMediationAdBannerAd[] out;

        BannerRecorder(LGMediationAdBannerAd[] out) {
            this.out = out;
        }

        @Override
        public void onBannerAdLoad(LGMediationAdBannerAd ad) {
            out[0] = ad;
            events.add("banner");
        }
    }

    private class SplashRecorder extends Recorder implements LGMediationAdService.MediationSplashAdListener {
        final LGMediationAdSplashAd[] out;

        SplashRecorder(LGMediationAdSplashAd[] out) {
            this.out = out;
        }

        @Override
        public void onSplashAdLoad(LGMediationAdSplashAd ad) {
            out[0] = ad;
            events.add("splash");
        }

        /**
         * Logs a splash timeout; the expected list has none, so a timeout fails the test.
         */
        @Override
        public void onTimeout() {
            events.add("splash timeout");
        }
    }

    private class NativeRecorder extends Recorder implements LGMediationAdService.MediationNativeAdListener {
        final List<LGMediationAdNativeAd> out;

        NativeRecorder(List<LGMediationAdNativeAd> out) {
            this.out = out;
        }

        /**
         * Keeps every ad it receives and logs how many came.
         */
        @Override
        public void onNativeAdLoad(List<LGMediationAdNativeAd> ads) {
            out.addAll(ads);
            events.add("native " + ads.size());
        }
    }

    private class FullRecorder extends Recorder implements LGMediationAdService.MediationFullScreenVideoAdListener {
        final LGMediationAdFullScreenVideoAd[] out;

        FullRecorder(LGMediationAdFullScreenVideoAd[] out) {
            this.out = out;
        }

        @Override
        public void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad) {
            out[0] = ad;
            events.add("full");
        }

        /**
         * Cached is reported after load, so full cached follows full in events.
         */
        @Override
        public void onFullVideoCached(LGMediationAdFullScreenVideoAd ad) {
            events.add("full cached");
        }
    }

    private class InterstitialRecorder extends Recorder implements LGMediationAdService.MediationInterstitialFullAdListener {
        final LGMediationAdInterstitialFullAd[] out;

        InterstitialRecorder(LGMediationAdInterstitialFullAd[] out) {
            this.out = out;
        }

        @Override
        public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad) {
            out[0] = ad;
            events.add("interstitial");
        }

        @Override
        public void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad) {
            events.add("interstitial cached");
        }
    }

    private class RewardRecorder extends Recorder implements LGMediationAdService.MediationRewardVideoAdListener {
        final LGMediationAdRewardVideoAd[] out;

        RewardRecorder(LGMediationAdRewardVideoAd[] out) {
            this.out = out;
        }

        @Override
        public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
            out[0] = ad;
            events.add("reward");
        }

        @Override
        public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
            events.add("reward cached");
        }
    }

    /**
     * Records the reward ad's interaction callbacks as words in its own list; one show is expected
     * to produce only show, complete, verify and closed.
     */
    private static class RewardCallback implements LGMediationAdRewardVideoAd.InteractionCallback {
        final List<String> out;

        RewardCallback(List<String> out) {
            this.out = out;
        }

        @Override public void onRewardClick() { out.add("click"); }
        @Override public void onRewardedAdClosed() { out.add("closed"); }
        @Override public void onVideoComplete() { out.add("complete"); }
        @Override public void onRewardedAdShow() { out.add("show"); }
        @Override public void onSkippedVideo() { out.add("skipped"); }
        @Override public void onVideoError() { out.add("video error"); }

        @Override
        public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardType, Map<String, Object> rewardInfo) {
            // Floats print with a decimal point, so an amount of 5 appears as 5.0.
            out.add("verify " + rewardVerify + " " + rewardAmount + " " + rewardType);
        }

        @Override
        public void onRewardedAdShowFail(int code, String errorMsg) { out.add("show fail " + code); }
    }
}
