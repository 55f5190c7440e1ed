/*
 * Drives FFBannerManager against a local AdServer. Each test registers an ordered list of entries
 * for /sdk/ad and requests a banner into a FrameLayout that is the activity's content. It then
 * checks which entry fills the container, the order of listener callbacks and the /sdk/report
 * calls. The shared listener adds one label per callback to events; each test creates server and
 * tearDown stops it.
 */
package com.dordevel.ffadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.dordevel.ffadsdk.AdViews.Banner.FFBannerListener;
import com.dordevel.ffadsdk.AdViews.Banner.FFBannerManager;
import com.dordevel.ffadsdk.Common.Constants.FFBuildConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerAdTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();
    private AdServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final FFBannerListener listener = new FFBannerListener() {
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdExposure() { events.add("exposure"); }
        @Override public void onAdClick() { events.add("click"); }
        @Override public void onAdFailed(String msg) { events.add("failed " + msg); }
    };

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bannerOfTheFirstServingNetworkFillsTheContainer() throws Exception {
        server = new AdServer();
        FFBuildConfig.setServer(server.base());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        // The UNION_MI entry has no config and does not serve; the UNION_BAIDU entry after it is
        // the one that fills the container.
        server.answers.put("/sdk/ad", "{\"ret\":0,\"data\":{\"ads\":[{\"sourceType\":1,\"union\":{\"unionName\":\"UNION_MI\"}},"
                + "{\"sourceType\":1,\"union\":{\"unionName\":\"UNION_BAIDU\"},\"config\":{\"appId\":\"bd\",\"posId\":\"b1\"}}]}}");
        new FFBannerManager(activity).requestAd(activity, "app1", "banner-pos", container, listener);
        server.waitFor(() -> server.count("/sdk/report") == 1, events);
        // Exactly one child: the serving entry's banner alone, with nothing left from the entry
        // before it.
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        server.waitFor(() -> server.count("/sdk/report") == 2, events);
        assertEquals(List.of("loaded", "exposure", "click"), events);
        // index=1 matches the serving entry's place in the ads array counted from zero.
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("event=exposure") && r.contains("index=1")));

        // Second round with the same listener and container; events is cleared so only the new
        // callbacks are compared.
        events.clear();
        server.answers.put("/sdk/ad", "{\"ret\":0,\"data\":{\"ads\":[{\"sourceType\":1,\"union\":{\"unionName\":\"UNION_MI\"}}]}}");
        new FFBannerManager(activity).requestAd(activity, "app1", "banner-pos", container, listener);
        // No report is expected this time, so the wait is for any callback.
        server.waitFor(() -> !events.isEmpty(), events);
        // With no entry able to serve, the listener gets exactly one failure, with this message.
        assertEquals(List.of("failed 错误码：10003"), events);
    }

    @Test
    public void aBannerNetworkWithoutAnAdGivesWayToTheNext() throws Exception {
        server = new AdServer();
        FFBuildConfig.setServer(server.base());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        server.answers.put("/sdk/ad", "{\"ret\":0,\"data\":{\"ads\":[{\"sourceType\":1,\"union\":{\"unionName\":\"UNION_QQ\"},\"config\":{\"appId\":\"gd\",\"posId\":\"\"}},"
                + "{\"sourceType\":1,\"union\":{\"unionName\":\"UNION_BAIDU\"},\"config\":{\"appId\":\"bd\",\"posId\":\"b1\"}}]}}");
        // The UNION_QQ entry yields no banner here, and the request moves on to the UNION_BAIDU
        // entry.
        new FFBannerManager(activity).requestAd(activity, "app1", "banner-pos", container, listener);
        server.waitFor(() -> server.count("/sdk/report") == 1, events);
        assertEquals(1, container.getChildCount());
        // The first entry's lack of an ad reaches the listener as no callback at all; only the
        // second entry's load and exposure appear.
        assertEquals(List.of("loaded", "exposure"), events);
    }
}
