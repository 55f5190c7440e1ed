package com.dordevel.ffadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.dordevel.ffadsdk.AdViews.Banner.FFBannerListener;
import com.dordevel.ffadsdk.AdViews.Banner.FFBannerManager;
import com.dordevel.ffadsdk.Common.Constants.FFBuildConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerAdTest {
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

        server.answers.put("/sdk/ad", "{\"ret\":0,\"data\":{\"ads\":[{\"sourceType\":1,\"union\":{\"unionName\":\"UNION_MI\"}},"
                + "{\"sourceType\":1,\"union\":{\"unionName\":\"UNION_BAIDU\"},\"config\":{\"appId\":\"bd\",\"posId\":\"b1\"}}]}}");
        new FFBannerManager(activity).requestAd(activity, "app1", "banner-pos", container, listener);
        waitFor(() -> server.count("/sdk/report") == 1);
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        waitFor(() -> server.count("/sdk/report") == 2);
        assertEquals(List.of("loaded", "exposure", "click"), events);
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("event=exposure") && r.contains("index=1")));

        events.clear();
        server.answers.put("/sdk/ad", "{\"ret\":0,\"data\":{\"ads\":[{\"sourceType\":1,\"union\":{\"unionName\":\"UNION_MI\"}}]}}");
        new FFBannerManager(activity).requestAd(activity, "app1", "banner-pos", container, listener);
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of("failed 错误码：10003"), events);
    }

    private void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; events " + events + " requests " + server.requests, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
