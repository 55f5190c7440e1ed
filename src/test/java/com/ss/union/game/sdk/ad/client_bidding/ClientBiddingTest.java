/*
 * Tests the client-bidding splash and native adapters under Robolectric. Each loading test parses
 * CONFIG, starts the ad SDK, loads an adapter for slot_1 and drains the main looper so queued work
 * runs. It then checks what the shared listener recorded. setUp gives the two type-3 placements
 * prices 20 and 50, so the 50 bid should win each auction. The order matters: config parsing and
 * ad init must come before load. The last test calls load before startAds and expects the load to
 * fail with -3001.
 */
package com.ss.union.game.sdk.ad.client_bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.MobadsBidding;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.ss.union.game.sdk.ad.LGAdInit;
import com.ss.union.game.sdk.ad.bd.BDAdNetwork;
import com.ss.union.game.sdk.ad.client_bidding.adapter.CBNativeAdapter;
import com.ss.union.game.sdk.ad.client_bidding.adapter.CBSplashAdapter;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContextProvider;

/**
 * The mediation SDK hands a game slot to the client-bidding adapters; the Baidu network's
 * placements bid and the highest price wins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientBiddingTest {
    /**
     * JUnit applies this rule around every test method in the class. The same rule is declared in
     * each test class of this document.
     */
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();
    /**
     * Slot slot_1 (ad_type 1) lists three placements. bd_low and bd_high use adn_type 3, which
     * matches the single entry in adn_configs. "other" uses type 99, which no entry in adn_configs
     * has. Tests only ever load slot_1 or an id missing from rit_configs.
     */
    private static final String CONFIG = "{\"ad_config\":{\"bidding_conf\":{\"load_timeout\":2000,"
            + "\"adn_configs\":[{\"adn_app_id\":\"bd_app\",\"adn_type\":3}],"
            + "\"rit_configs\":[{\"ohayoo_rit_id\":\"slot_1\",\"ad_type\":1,\"adn_rits\":["
            + "{\"adn_rit_id\":\"bd_low\",\"adn_type\":3},{\"adn_rit_id\":\"bd_high\",\"adn_type\":3},"
            + "{\"adn_rit_id\":\"other\",\"adn_type\":99}]}]}}}";

    /**
     * The listener appends one entry per callback, in call order. Assertions compare
     * results.toString() against the whole list, so "[success 50.0]" means exactly one callback, a
     * success with ecpm 50.0.
     */
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    /**
     * Every adapter in this class gets this one listener, so all outcomes land in results as plain
     * strings ("success <ecpm>", "fail <code>", or the raw event name).
     */
    private final GMCustomBaseAdapter.Listener listener = new GMCustomBaseAdapter.Listener() {
        @Override
        public void onLoadSuccess(double ecpm) {
            results.add("success " + ecpm);
        }

        @Override
        public void onLoadFail(GMCustomAdError error) {
            results.add("fail " + error.getCode());
        }

        @Override
        public void onEvent(String event) {
            results.add(event);
        }
    };

    @Before
    public void setUp() throws Exception {
        // The application context is installed before the activity is built and before any SDK
        // call in the tests.
        ContextProvider.install(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Prices are set before any load so the adapters see them during the auction. With 20
        // against 50, the expected winner is bd_high.
        MobadsBidding.setPrice("bd_low", 20);
        MobadsBidding.setPrice("bd_high", 50);
    }

    /**
     * Parses the bidding config, then initializes the ad SDK with app id "5001". Every successful
     * load in this class runs this first.
     */
    private void startAds() throws Exception {
        ConfigManager.AdConfig.parse(new JSONObject(CONFIG));
        LGAdInit.init("5001", "News", "", false);
    }

    @Test
    public void splashAdapterPicksTheHighestBidAndShowsIt() throws Exception {
        startAds();
        CBSplashAdapter adapter = new CBSplashAdapter();
        adapter.setBiddingType(1);
        adapter.setListener(listener);
        adapter.load(activity, new GMAdSlotSplash(), new GMCustomServiceConfig("slot_1", 1));
        // Draining the main looper lets work posted during load run, so the listener call has
        // happened before the assertions below.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the winning bid is reported: 50.0 from bd_high, not a second callback for bd_low.
        // The losing placement is told it lost.
        assertEquals("[success 50.0]", results.toString());
        assertEquals(Boolean.FALSE, MobadsBidding.getBidResult("bd_low"));
        assertEquals(GMAdConstant.AdIsReadyStatus.AD_IS_READY, adapter.isReadyStatus());
        // The mediation side reports a win at price 50. The adapter passes it on to the winning
        // placement, so bd_high's bid result becomes TRUE.
        adapter.receiveBidResult(true, 50, 0, null);
        assertEquals(Boolean.TRUE, MobadsBidding.getBidResult("bd_high"));

        FrameLayout container = new FrameLayout(activity);
        // Showing adds exactly one child view to the container and ends with a "show" event on the
        // listener.
        adapter.showAd(container);
        assertEquals(1, container.getChildCount());
        assertEquals("show", results.get(results.size() - 1));
    }

    @Test
    public void nativeAdapterKeepsTheBestAdsUpToTheCountAsked() throws Exception {
        startAds();
        CBNativeAdapter adapter = new CBNativeAdapter();
        adapter.setBiddingType(1);
        adapter.setListener(listener);
        GMAdSlotNative slot = new GMAdSlotNative();
        // With adCount 1, only one of the two Baidu ads is kept, and it must be the 50.0 one.
        // bd_low is still told it lost.
        slot.adCount = 1;
        adapter.load(activity, slot, new GMCustomServiceConfig("slot_1", GMCustomServiceConfig.AD_STYLE_TYPE_NATIVE));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[success 50.0]", results.toString());
        List<GMCustomNativeAd> ads = adapter.getLoadedAds();
        assertEquals(1, ads.size());
        assertEquals(50.0, ads.get(0).getBiddingPrice(), 0);
        assertEquals(Boolean.FALSE, MobadsBidding.getBidResult("bd_low"));
    }

    @Test
    public void unknownSlotAndUnstartedNetworkFailTheLoad() throws Exception {
        // Before startAds, the network object creates no splash ad.
        assertNull("Baidu makes no ads before it is started", new BDAdNetwork().createSplashAd());

        CBSplashAdapter adapter = new CBSplashAdapter();
        adapter.setListener(listener);
        // No config has been parsed yet, so slot_1 is unknown and the load fails with -3001
        // instead of succeeding.
        adapter.load(activity, new GMAdSlotSplash(), new GMCustomServiceConfig("slot_1", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[fail -3001]", results.toString());

        startAds();
        // Clearing the list means the next assertion sees only the second load's callbacks.
        results.clear();
        CBSplashAdapter unknown = new CBSplashAdapter();
        unknown.setListener(listener);
        // A slot id absent from rit_configs fails with the same -3001 code even after the SDK is
        // started.
        unknown.load(activity, new GMAdSlotSplash(), new GMCustomServiceConfig("no_such_slot", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[fail -3001]", results.toString());
        assertFalse(unknown.isReadyStatus() == GMAdConstant.AdIsReadyStatus.AD_IS_READY);
        // The failed load produces exactly one callback, with no extra event after the failure.
        assertTrue(results.size() == 1);
    }
}
