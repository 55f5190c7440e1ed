/*
 * Runs the native express feed ad controller end to end against a local AdServer. Each test points
 * FFBuildConfig at the server, registers a one-ad answer for /sdk/ad, builds a Robolectric
 * activity and calls requestAd on an FFNativeExpressCtrl whose listener comes from recordingTo.
 * That listener turns each callback into a short label in events and keeps the loaded views. Each
 * test then asserts the exact callback order and, for ads put in a feed and rendered, waits on the
 * count of /sdk/report calls. The finally block stops the server even when an assertion fails.
 */
package com.dordevel.ffadsdk.AdViews.NativeExpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;

import com.dordevel.ffadsdk.AdServer;
import com.dordevel.ffadsdk.AdViews.Layout.FFNativeExpress;
import com.dordevel.ffadsdk.AdViews.ffcsj.FFCsjConfig;
import com.dordevel.ffadsdk.Common.Constants.FFBuildConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeExpressAdTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void ownDrawnExpressAdClosesThroughItsFeedbackButton() throws Exception {
        AdServer server = new AdServer();
        // The waiting conditions read this list while callbacks add to it, and a copy-on-write
        // list allows both from any thread.
        List<String> events = new CopyOnWriteArrayList<>();
        // Filled by onADLoaded before "loaded" is added, so views.get(0) is present once the first
        // event is "loaded"; if the first event is a failure instead, get(0) throws.
        List<FFNativeExpress> views = new ArrayList<>();
        try {
            FFBuildConfig.setServer(server.base());
            // One ad with adType 1 from UNION_TOUTIAO; its posId c1 reappears in the title "ad c1"
            // searched for below.
            server.answers.put("/sdk/ad", "{\"ret\":0,\"data\":{\"ads\":[{\"adType\":1,"
                    + "\"union\":{\"source\":\"UNION_TOUTIAO\"},\"config\":{\"appId\":\"csj\",\"posId\":\"c1\"}}]}}");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FFCsjConfig.init(activity, "csj");
            // The third argument is true only in this test, whose view brings its own title and
            // close button; the other tests pass false and call render() themselves.
            FFNativeExpressCtrl ctrl = new FFNativeExpressCtrl(activity, recordingTo(events, views), true);
            ctrl.requestAd("app1", "feed-pos");
            // "rendered" arrives here without any call to render(), unlike the other two tests.
            server.waitFor(() -> !events.isEmpty(), events);
            // drawn by the SDK: the title the network answered and the close button
            assertTrue(AdServer.find(views.get(0), "ad c1") != null);
            // No wait follows the click, so onADClosed must run inside performClick for the
            // assertion below to see "close".
            views.get(0).findViewById(android.R.id.icon1).performClick();
            assertEquals(List.of("loaded", "rendered", "close"), events);
        } finally {
            server.stop();
        }
    }

    @Test
    public void expressAdViewGoesInTheFeedAndCountsShowAndClick() throws Exception {
        AdServer server = new AdServer();
        List<String> events = new CopyOnWriteArrayList<>();
        List<FFNativeExpress> views = new ArrayList<>();
        try {
            FFBuildConfig.setServer(server.base());
            // appName "Shop" is what getIconText must return below; the source this time is
            // UNION_QQ.
            server.answers.put("/sdk/ad", "{\"ret\":0,\"data\":{\"ads\":[{\"adType\":1,\"appName\":\"Shop\","
                    + "\"union\":{\"source\":\"UNION_QQ\"},\"config\":{\"appId\":\"gdt\",\"posId\":\"e1\"}}]}}");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            LinearLayout feed = new LinearLayout(activity);
            // The feed is the activity's content, so the ad view added to it is attached to the
            // activity's window before render() is called.
            activity.setContentView(feed);
            FFNativeExpressCtrl ctrl = new FFNativeExpressCtrl(activity, recordingTo(events, views), false);
            ctrl.requestAd("app1", "feed-pos");
            server.waitFor(() -> !events.isEmpty(), events);
            FFNativeExpress view = views.get(0);
            assertEquals("Shop", view.getIconText());
            feed.addView(view);
            view.render();
            server.waitFor(() -> server.count("/sdk/report") == 1, events);
            // The click goes to the express view's first child, not to the view itself.
            view.getChildAt(0).performClick();
            server.waitFor(() -> server.count("/sdk/report") == 2, events);
            assertEquals(List.of("loaded", "rendered", "exposure", "click"), events);
            // Each entry of server.requests is a request string; at least one must name the
            // INFO_FLOW ad type.
            assertTrue(server.requests.stream().anyMatch(r -> r.contains("adType=INFO_FLOW")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void baiduExpressAdShownInTheFeedTellsTheListenerOfItsExposure() throws Exception {
        AdServer server = new AdServer();
        List<String> events = new CopyOnWriteArrayList<>();
        List<FFNativeExpress> views = new ArrayList<>();
        try {
            FFBuildConfig.setServer(server.base());
            server.answers.put("/sdk/ad", "{\"ret\":0,\"data\":{\"ads\":[{\"adType\":1,\"appName\":\"Shop\","
                    + "\"union\":{\"source\":\"UNION_BAIDU\"},\"config\":{\"appId\":\"bd\",\"posId\":\"b1\"}}]}}");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            LinearLayout feed = new LinearLayout(activity);
            activity.setContentView(feed);
            FFNativeExpressCtrl ctrl = new FFNativeExpressCtrl(activity, recordingTo(events, views), false);
            ctrl.requestAd("app1", "feed-pos");
            server.waitFor(() -> !events.isEmpty(), events);
            FFNativeExpress view = views.get(0);
            feed.addView(view);
            view.render();
            server.waitFor(() -> server.count("/sdk/report") == 1, events);
            // Same flow as the UNION_QQ test without the click, so a single report and exactly
            // three labels are expected.
            assertEquals(List.of("loaded", "rendered", "exposure"), events);
        } finally {
            server.stop();
        }
    }

    /** A listener that notes each event in events and the loaded ad views in views. */
    private static FFNativeExpressListener recordingTo(List<String> events, List<FFNativeExpress> views) {
        // onADLoaded stores the views before adding its label, which lets a waiter that sees
        // "loaded" read views at once; failure labels keep the message so an unexpected failure
        // shows in the assertion output.
        return new FFNativeExpressListener() {
            @Override public void onADLoaded(List<FFNativeExpress> list) { views.addAll(list); events.add("loaded"); }
            @Override public void onADFaliedLoaded(String msg) { events.add("failed " + msg); }
            @Override public void onRenderSuccess(FFNativeExpress view) { events.add("rendered"); }
            @Override public void onRenderFail(FFNativeExpress view) { events.add("render failed"); }
            @Override public void onADExposure(FFNativeExpress view) { events.add("exposure"); }
            @Override public void onADClicked(FFNativeExpress view) { events.add("click"); }
            @Override public void onADClosed(FFNativeExpress view, View close) { events.add("close"); }
        };
    }
}
