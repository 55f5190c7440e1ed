/*
 * Covers the two steps of FFNativeManager: requestAd delivers FFNativeInfo entries, then showAd
 * ties the loaded ad to an FFNativeViewContainer and reports exposure and clicks to /sdk/report.
 * The first test also goes through SDK registration from manifest meta-data, a /sdk/register
 * answer and FFAdInitConfig.init. It waits until the cache time from that answer is stored before
 * requesting an ad. The second puts a UNION_BAIDU_TEMP ad's own view into the container first and
 * checks that the exposure is reported only after showAd. Each test creates server and tearDown
 * stops it.
 */
package com.dordevel.ffadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dordevel.ffadsdk.AdViews.Native.FFNativeInfo;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeLoadListener;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeManager;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeShowListener;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeViewContainer;
import com.dordevel.ffadsdk.Common.Util.FFAdiTools;
import com.dordevel.ffadsdk.Common.Constants.FFBuildConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();
    private AdServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void nativeAdFromCsjIsLaidOutByTheHostAndCounted() throws Exception {
        server = new AdServer();
        FFBuildConfig.setServer(server.base());
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("ffsdk_platform2", "csj");
        // Writes the bundle into the app's package info through the shadow package manager, where
        // application meta-data is read from.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
        // The union list entry's allianceAppId matches the appId of the ad answered below.
        server.answers.put("/sdk/register", "{\"data\":{\"config\":{\"splashCacheTime\":30},\"unionList\":[{\"unionId\":\"2\",\"allianceAppId\":\"csj-app\"}]}}");
        server.answers.put("/sdk/ad", "{\"ret\":0,\"data\":{\"ads\":[{\"sourceType\":1,\"tagName\":\"推广\","
                + "\"union\":{\"unionName\":\"UNION_TOUTIAO\",\"unionType\":\"UNION_TOUTIAO\"},"
                + "\"config\":{\"appId\":\"csj-app\",\"posId\":\"code1\"}}]}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FFAdInitConfig.init(activity, "host-key");
        // The 30 in the register answer is read back as 30000, a factor of 1000; reaching it shows
        // registration has finished.
        server.waitFor(() -> FFAdiTools.getCacheTime(activity) == 30000, events);

        List<FFNativeInfo> received = new ArrayList<>();
        FFNativeManager manager = new FFNativeManager(activity);
        manager.requestAd(activity, "app1", "feed-pos", new FFNativeLoadListener() {
            @Override public void onNativeAdReceived(ArrayList<FFNativeInfo> data) { received.addAll(data); }
            @Override public void onNativeAdReceiveFailed(String msg) { events.add("failed " + msg); }
        });
        // A failure also ends the wait; get(0) below then throws while events holds the failure
        // message.
        server.waitFor(() -> !received.isEmpty() || !events.isEmpty(), events);
        // The title ends with the answer's posId code1, and the tag name is the answer's tagName.
        assertEquals("ad code1", received.get(0).getkAdTitle());
        assertEquals("推广", received.get(0).getkAdTagName());

        FFNativeViewContainer container = new FFNativeViewContainer(activity);
        Button cta = new Button(activity);
        container.addView(cta);
        activity.setContentView(container);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(cta);
        // Only cta is in the click list, so its click is the one that must be reported.
        manager.showAd(container, clickViews, new FFNativeShowListener() {
            @Override public void onNativeAdExposured() { events.add("exposure"); }
            @Override public void onNativeAdClicked() { events.add("click"); }
            @Override public void onNativeAdShowFail(String msg) { events.add("show failed"); }
        });
        // The first report is the exposure, after showAd with the container on screen.
        server.waitFor(() -> server.count("/sdk/report") == 1, events);
        cta.performClick();
        server.waitFor(() -> server.count("/sdk/report") == 2, events);
        assertEquals(List.of("exposure", "click"), events);
        // the title and image the network answered go with the reports
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("event=click") && r.contains("material=ad")));
    }

    @Test
    public void baiduExpressAdCountsItsImpressionOnceShown() throws Exception {
        server = new AdServer();
        FFBuildConfig.setServer(server.base());
        server.answers.put("/sdk/ad", "{\"ret\":0,\"data\":{\"ads\":[{\"sourceType\":1,"
                + "\"union\":{\"unionName\":\"UNION_BAIDU\",\"unionType\":\"UNION_BAIDU_TEMP\"},"
                + "\"config\":{\"appId\":\"bd-app\",\"posId\":\"p9\"}}]}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<FFNativeInfo> received = new ArrayList<>();
        FFNativeManager manager = new FFNativeManager(activity);
        manager.requestAd(activity, "app1", "feed-pos", new FFNativeLoadListener() {
            @Override public void onNativeAdReceived(ArrayList<FFNativeInfo> data) { received.addAll(data); }
            @Override public void onNativeAdReceiveFailed(String msg) { events.add("failed " + msg); }
        });
        server.waitFor(() -> !received.isEmpty() || !events.isEmpty(), events);
        FFNativeViewContainer container = new FFNativeViewContainer(activity);
        container.addView(received.get(0).getChildView());
        activity.setContentView(container);
        // One simulated second passes with the ad view attached but showAd not yet called; an
        // exposure counted then would come before the marker below.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        events.add("attached");
        // No click views this time.
        manager.showAd(container, new ArrayList<>(), new FFNativeShowListener() {
            @Override public void onNativeAdExposured() { events.add("exposure"); }
            @Override public void onNativeAdClicked() { events.add("click"); }
            @Override public void onNativeAdShowFail(String msg) { events.add("show failed"); }
        });
        // At least one report, not exactly one, is enough here.
        server.waitFor(() -> server.count("/sdk/report") >= 1, events);
        // The marker coming first shows the exposure happened only after showAd.
        assertEquals(List.of("attached", "exposure"), events);
    }
}
