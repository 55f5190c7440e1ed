/*
 * Drives the splash ad flow against a local AdServer whose answers map gives the JSON body
 * returned for each SDK path. setUp points FFBuildConfig at that server, writes the application's
 * meta-data and a register answer, and gives each test an activity whose content is the container
 * the splash fills. Each test then initialises the SDK, requests a splash through FFSplashManager,
 * and reads the listener calls from events together with the report requests the server counted.
 * The server address and its answers have to be in place before init or requestAd reads them.
 */
package com.dordevel.ffadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dordevel.ffadsdk.AdViews.Splash.FFSplashAdListener;
import com.dordevel.ffadsdk.AdViews.Splash.FFSplashManager;
import com.dordevel.ffadsdk.AdViews.ffgdt.FFGdtConfig;
import com.dordevel.ffadsdk.Common.Util.FFAdiTools;
import com.dordevel.ffadsdk.Common.Constants.FFBuildConfig;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashAdTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();
    private AdServer server;
    private Activity activity;
    private FrameLayout container;
    /**
     * Each listener callback appends one word, and a failure appends its message too, so a whole
     * run reads as a short list such as display, click, close.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final FFSplashAdListener listener = new FFSplashAdListener() {
        @Override public void onAdDisplay() { events.add("display"); }
        @Override public void onAdClick() { events.add("click"); }
        @Override public void onAdClose() { events.add("close"); }
        @Override public void onAdFailed(String msg) { events.add("failed " + msg); }
    };

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        // Runs before any init or request, so the SDK's register, ad and report calls reach this
        // server and get its answers.
        FFBuildConfig.setServer(server.base());
        // the host enables the GDT network in its manifest, as the SDK's init reads it
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("ffsdk_platform3", "gdt");
        // The package manager shadow lets the test write the application's meta-data, which is
        // where a manifest's meta-data values are read from.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
        // The register answer sets a splash cache time of 60 and lists union 3 with its app id,
        // and the first test expects init to apply both.
        server.answers.put("/sdk/register", "{\"data\":{\"config\":{\"splashCacheTime\":60},"
                + "\"unionList\":[{\"unionId\":\"3\",\"allianceAppId\":\"gdt-app\"}]}}");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(-1, -1));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initThenSplashFromTheNetworkTheServerChose() {
        FFAdInitConfig.init(activity, "host-key");
        // 60 from the register answer reads back as 60000, which is seconds turned into
        // milliseconds, so this condition holds only once the register reply has been applied.
        server.waitFor(() -> FFAdiTools.getCacheTime(activity) == 60000, events);
        assertTrue(FFAdInitConfig.isInit());
        assertTrue(FFAdInitConfig.isSupportPlatform("3"));
        // Union 3 from the register list becomes the supported platform, and the adapter for that
        // network reports itself initialised.
        assertEquals("3", FFBuildConfig.getSupportPlatform());
        assertTrue(FFGdtConfig.isInit());

        // a Kuaishou ad comes first; no adapter serves it, so the GDT one is loaded
        server.answers.put("/sdk/ad", "{\"ret\":0,\"data\":{\"ads\":["
                + "{\"adType\":1,\"union\":{\"unionType\":\"UNION_KUAISHOU\"}},"
                + "{\"adType\":1,\"union\":{\"unionType\":\"UNION_QQ\"},\"config\":{\"appId\":\"gdt-app\",\"posId\":\"p1\"}}]}}");
        FFSplashManager manager = new FFSplashManager(activity);
        manager.setTimeout(3000);
        manager.requestAd(activity, "app1", "splash-pos", container, listener);
        // Display is followed by one report, and the next line checks that it is an exposure with
        // index=1, the position of the second ad in the answer's list.
        server.waitFor(() -> events.contains("display") && server.count("/sdk/report") == 1, events);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/sdk/report?") && r.contains("event=exposure") && r.contains("index=1")));

        // Clicking the view with this text is the ad click, and it sends a second report.
        AdServer.find(container, "广告").performClick();
        server.waitFor(() -> server.count("/sdk/report") == 2, events);
        AdServer.find(container, "跳过").performClick();
        // Running the main looper's pending tasks lets the close callback reach events before the
        // list is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("display", "click", "close"), events);
    }

    @Test
    public void baiduSplashIsSkippedOnTheHuaweiChannel() {
        // Here the ad answer is set before init, and the same single ad is requested under two
        // channels.
        server.answers.put("/sdk/ad", "{\"ret\":0,\"data\":{\"ads\":["
                + "{\"adType\":1,\"union\":{\"unionType\":\"UNION_BAIDU\"},\"config\":{\"appId\":\"bd\",\"posId\":\"p2\"}}]}}");
        // Under this channel the only ad is refused, so the request fails with code 10003 and
        // nothing is displayed.
        FFAdInitConfig.init(activity, "host-key", "huawei");
        new FFSplashManager(activity).requestAd(activity, "app1", "splash-pos", container, listener);
        server.waitFor(() -> !events.isEmpty(), events);
        assertEquals(List.of("failed 错误码：10003"), events);

        // Clearing events lets the second round be compared on its own; after init with the other
        // channel, the same ad displays and closes.
        events.clear();
        FFAdInitConfig.init(activity, "host-key", "store");
        new FFSplashManager(activity).requestAd(activity, "app1", "splash-pos", container, listener);
        server.waitFor(() -> events.contains("display"), events);
        AdServer.find(container, "跳过").performClick();
        assertEquals(List.of("display", "close"), events);
    }

    @Test
    public void splashGivesUpAtItsTimeout() {
        // The ad answer is held back 2000 ms, far longer than the 500 ms timeout set below.
        server.adDelayMs = 2000;
        FFSplashManager manager = new FFSplashManager(activity);
        manager.setTimeout(500);
        manager.requestAd(activity, "app1", "splash-pos", container, listener);
        // Advancing the main looper 600 ms passes the 500 ms timeout, so the only event is the
        // timeout failure with code 10004 while the answer is still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(List.of("failed 错误码：10004"), events);
    }

    @Test
    public void brandSplashWithoutTemplateDataFails() {
        // A brand ad (adType 0) whose template carries only clickMode gives the splash nothing to
        // show, so the request fails with the same code 10003 as the refused channel.
        server.answers.put("/sdk/ad", "{\"ret\":0,\"data\":{\"ads\":[{\"adType\":0,\"template\":{\"clickMode\":0}}]}}");
        new FFSplashManager(activity).requestAd(activity, "app1", "splash-pos", container, listener);
        server.waitFor(() -> !events.isEmpty(), events);
        assertEquals(List.of("failed 错误码：10003"), events);
    }
}
