/*
 * Checks draw video ads from FFDrawVideoManager in two setups. The first loads a UNION_TOUTIAO_EX
 * ad whose view the SDK builds and registers it for interaction inside a feed. It then expects a
 * show report, followed by a click report for the 下载 button alone. The second loads a sourceType 0
 * video, hands its TextureView a surface, then destroys that surface while the video would still
 * be playing. It asserts nothing itself, so it passes if nothing throws and the rule applied to
 * every test holds.
 */
package com.dordevel.ffadsdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoAd;
import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoLoadListener;
import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoManager;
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
public class DrawVideoAdTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void drawAdInTheSdksViewTakesClicksOnItsDownloadButtonOnly() throws Exception {
        AdServer server = new AdServer();
        List<String> events = new CopyOnWriteArrayList<>();
        List<FFDrawVideoAd> ads = new ArrayList<>();
        try {
            FFBuildConfig.setServer(server.base());
            server.answers.put("/sdk/ad", "{\"ret\":0,\"data\":{\"ads\":[{\"sourceType\":1,\"union\":{\"unionName\":"
                    + "\"UNION_TOUTIAO\",\"unionType\":\"UNION_TOUTIAO_EX\"},\"config\":{\"appId\":\"csj\",\"posId\":\"d1\"}}]}}");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // Initialised with the same appId the answer carries, before requestAd.
            FFCsjConfig.init(activity, "csj");
            new FFDrawVideoManager(activity).requestAd(activity, "app1", "draw-pos", new FFDrawVideoLoadListener() {
                @Override public void onDrawVideoLoaded(FFDrawVideoAd ad) { ads.add(ad); events.add("loaded"); }
                @Override public void onDrawVideoFailed(String msg) { events.add("failed " + msg); }
            });
            server.waitFor(() -> !events.isEmpty(), events);
            FFDrawVideoAd ad = ads.get(0);
            FrameLayout feed = new FrameLayout(activity);
            activity.setContentView(feed);
            View adView = ad.getAdView();
            // The ad view is placed in the feed, and the feed made the content, before
            // registerViewForInteraction receives the feed.
            feed.addView(adView);
            ad.registerViewForInteraction(feed, null, null, new FFDrawVideoAd.FFAdInteractionListener() {
                // The label records the clicked view's text; a click on a view that is not a
                // TextView would throw here.
                @Override public void onAdClicked(View view, FFDrawVideoAd a) { events.add("click " + ((android.widget.TextView) view).getText()); }
                @Override public void onAdCreativeClick(View view, FFDrawVideoAd a) { events.add("creative click"); }
                // Records whether the callback hands back the very ad instance that was loaded.
                @Override public void onAdShow(FFDrawVideoAd a) { events.add(a == ad ? "show" : "show of another ad"); }
            });
            server.waitFor(() -> server.count("/sdk/report") == 1, events);
            // Only the 下载 view is clicked; a creative click would add a label the expected list
            // does not have.
            AdServer.find(adView, "下载").performClick();
            server.waitFor(() -> server.count("/sdk/report") == 2, events);
            assertEquals(List.of("loaded", "show", "click 下载"), events);
        } finally {
            server.stop();
        }
    }

    @Test
    public void brandDrawVideoScrolledAwayWhilePlaying() throws Exception {
        AdServer server = new AdServer();
        List<FFDrawVideoAd> ads = new ArrayList<>();
        try {
            FFBuildConfig.setServer(server.base());
            // Every media source reports a duration of 60000 ms and no preparation delay, so the
            // video is still running when the surface goes.
            org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
            server.answers.put("/sdk/ad", "{\"ret\":0,\"data\":{\"ads\":[{\"sourceType\":0,\"template\":{\"videoUrl\":\"/v.mp4\"}}]}}");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            new FFDrawVideoManager(activity).requestAd(activity, "app1", "draw-pos", new FFDrawVideoLoadListener() {
                @Override public void onDrawVideoLoaded(FFDrawVideoAd ad) { ads.add(ad); }
                @Override public void onDrawVideoFailed(String msg) { }
            });
            server.waitFor(() -> !ads.isEmpty(), new ArrayList<>());
            // The ad view is never attached to a window, so the surface callbacks are called
            // directly on the first TextureView found in it.
            android.view.TextureView texture = com.calrebex.news.Screens.find(ads.get(0).getAdView(), android.view.TextureView.class);
            android.graphics.SurfaceTexture surface = new android.graphics.SurfaceTexture(0);
            texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 100, 100);
            // Runs the pending main-looper work so whatever the new 100 by 100 surface set off
            // runs before it is taken away.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            texture.getSurfaceTextureListener().onSurfaceTextureDestroyed(surface);
            // Two simulated seconds of scheduled work then run with the surface gone, the case of
            // a feed scrolled past a playing video.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        } finally {
            server.stop();
        }
    }
}
