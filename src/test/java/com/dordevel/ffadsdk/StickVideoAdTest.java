/*
 * Checks that a stick-video ad request fills the host's FFStickVideoView and passes on both the
 * manager listener's callbacks and the view's playback callbacks. The test points FFBuildConfig at
 * a local AdServer and answers /sdk/ad with one ad. It records every callback, in order, into one
 * list. The report requests counted by the server mark the load as the first report and the click
 * as the second.
 */
package com.dordevel.ffadsdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.dordevel.ffadsdk.AdViews.StickVideo.FFStickVideoListener;
import com.dordevel.ffadsdk.AdViews.StickVideo.FFStickVideoManager;
import com.dordevel.ffadsdk.AdViews.StickVideo.FFStickVideoView;
import com.dordevel.ffadsdk.Common.Constants.FFBuildConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickVideoAdTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void stickVideoFillsTheHostViewAndPassesOnItsPlayback() throws Exception {
        // The server is created before the try so the finally block always stops it, even when an
        // assertion fails.
        AdServer server = new AdServer();
        List<String> events = new CopyOnWriteArrayList<>();
        try {
            FFBuildConfig.setServer(server.base());
            server.answers.put("/sdk/ad", "{\"ret\":0,\"data\":{\"ads\":[{\"sourceType\":1,"
                    + "\"union\":{\"unionName\":\"UNION_QQ\"},\"config\":{\"appId\":\"gdt\",\"posId\":\"s1\"}}]}}");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FFStickVideoView view = new FFStickVideoView(activity);
            activity.setContentView(view);
            // The playback listener is set before requestAd, so ready and start raised while the
            // ad loads reach the list.
            view.setVideoMediaListener(new FFStickVideoView.VideoMediaListener() {
                @Override public void onVideoInit(FFStickVideoView v) { }
                @Override public void onVideoLoading(FFStickVideoView v) { }
                // The duration comes in milliseconds and is cut by integer division, so any length
                // from 15000 to 15999 ms is recorded as ready 15.
                @Override public void onVideoReady(FFStickVideoView v, long ms) { events.add("ready " + ms / 1000); }
                @Override public void onVideoStart(FFStickVideoView v) { events.add("start"); }
                @Override public void onVideoPause(FFStickVideoView v) { }
                @Override public void onVideoComplete(FFStickVideoView v) { }
                @Override public void onVideoError(FFStickVideoView v, String msg) { }
                @Override public void onVideoPageOpen(FFStickVideoView v) { }
                @Override public void onVideoPageClose(FFStickVideoView v) { }
            });
            new FFStickVideoManager(activity).requestAd(activity, "app1", "stick-pos", view, new FFStickVideoListener() {
                @Override public void onAdLoaded() { events.add("loaded"); }
                @Override public void onAdClick() { events.add("click"); }
                @Override public void onAdFailed(String msg) { events.add("failed " + msg); }
            });
            // The first report arrives after the load, and by then the ad has put exactly one
            // child into the view.
            server.waitFor(() -> server.count("/sdk/report") == 1, events);
            assertEquals(1, view.getChildCount());
            // Clicking that child is the ad click, which raises the click callback and the second
            // report.
            view.getChildAt(0).performClick();
            server.waitFor(() -> server.count("/sdk/report") == 2, events);
            // Manager and view callbacks share one list, so this also fixes their order: loaded
            // comes before playback, and click comes last.
            assertEquals(List.of("loaded", "ready 15", "start", "click"), events);
        } finally {
            server.stop();
        }
    }
}
