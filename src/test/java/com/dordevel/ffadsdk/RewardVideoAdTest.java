/*
 * Tests the reward rule of FFRewardVideoManager and its two display paths. A UNION_BAIDU video is
 * shown in a dialog and closed after six simulated seconds, which earns a reward. It is then shown
 * again and closed after two, which counts as a skip. A sourceType 0 video is downloaded from
 * AdServer to a local file and played in FFAdActivity. A third test opens FFAdActivity by hand
 * with a very short video to check that its close button appears. The listener field adds one
 * label per callback to events; each test creates server and tearDown stops it.
 */
package com.dordevel.ffadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dordevel.ffadsdk.AdViews.RewardVideo.FFRewardVideoListener;
import com.dordevel.ffadsdk.AdViews.RewardVideo.FFRewardVideoManager;
import com.dordevel.ffadsdk.Common.Constants.FFBuildConfig;
import com.dordevel.ffadsdk.FFCore.R;
import com.dordevel.ffadsdk.ui.FFAdActivity;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardVideoAdTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();
    private AdServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final FFRewardVideoListener listener = new FFRewardVideoListener() {
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdShow() { events.add("show"); }
        @Override public void onAdClick() { events.add("click"); }
        @Override public void onReward() { events.add("reward"); }
        @Override public void onVideoSkip() { events.add("skip"); }
        @Override public void onAdClose() { events.add("close"); }
        @Override public void onAdFailed(String msg) { events.add("failed " + msg); }
    };

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rewardOnlyForAVideoWatchedToItsEnd() throws Exception {
        server = new AdServer();
        FFBuildConfig.setServer(server.base());
        server.answers.put("/sdk/ad", "{\"ret\":0,\"data\":{\"ads\":[{\"sourceType\":1,"
                + "\"union\":{\"unionName\":\"UNION_BAIDU\"},\"config\":{\"appId\":\"bd\",\"posId\":\"r1\"}}]}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FFRewardVideoManager manager = new FFRewardVideoManager(activity);

        manager.loadAd(activity, "app1", "reward-pos", listener);
        server.waitFor(() -> events.contains("loaded"), events);
        manager.showAd(activity);
        // Six simulated seconds with the dialog open; the second round waits only two, and that
        // difference alone turns the skip into a reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Dialog video = ShadowDialog.getLatestDialog();
        AdServer.find(video.getWindow().getDecorView(), "关闭").performClick();
        // The request path with its query mark must be seen at least three times before the reward
        // report is checked.
        server.waitFor(() -> server.count("/sdk/report?") >= 3, events);
        assertEquals(List.of("loaded", "show", "reward", "close"), events);
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("event=reward")));

        // Second round on the same manager and listener, with events cleared.
        events.clear();
        manager.loadAd(activity, "app1", "reward-pos", listener);
        server.waitFor(() -> events.contains("loaded"), events);
        manager.showAd(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AdServer.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭").performClick();
        // No server wait here: skip and close must be delivered within the close click.
        assertEquals(List.of("loaded", "show", "skip", "close"), events);
    }

    @Test
    public void brandVideoIsCachedThenPlaysInTheSdkPage() throws Exception {
        server = new AdServer();
        FFBuildConfig.setServer(server.base());
        // Served as the body of /v.mp4; the same text must turn up in the file handed to the SDK
        // page.
        server.answers.put("/v.mp4", "video bytes");
        server.answers.put("/sdk/ad", "{\"ret\":0,\"data\":{\"ads\":[{\"sourceType\":0,\"tagName\":\"广告\","
                + "\"template\":{\"title\":\"T\",\"video\":{\"url\":\"" + server.base() + "/v.mp4\",\"duration\":15}}}]}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FFRewardVideoManager manager = new FFRewardVideoManager(activity);

        manager.loadAd(activity, "app1", "reward-pos", listener);
        server.waitFor(() -> events.contains("loaded"), events);
        manager.showAd(activity);
        // This path starts an activity instead of opening a dialog; the shadow hands back the
        // intent it was given.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(FFAdActivity.class.getName(), page.getComponent().getClassName());
        // The file named by videoPath already holds the served bytes when showAd returns.
        assertEquals("video bytes", new String(java.nio.file.Files.readAllBytes(
                new File(page.getStringExtra("videoPath")).toPath()), "UTF-8"));

        // The recorded intent does not launch anything by itself, so the page is built from it
        // here.
        FFAdActivity shown = Robolectric.buildActivity(FFAdActivity.class, page).setup().get();
        shown.findViewById(R.id.video_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.isFinishing());
        // This path reports neither show nor reward, only load and close.
        assertEquals(List.of("loaded", "close"), events);
    }

    @Test
    public void shortVideoWithoutVideoDataEndsWithItsCloseButton() throws Exception {
        server = new AdServer();
        // Every media source reports a duration of 4 ms and no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(4, 0));
        Intent page = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FFAdActivity.class);
        page.putExtra(FFAdActivity.EXTRA_FRAGMENT, com.dordevel.ffadsdk.ui.fragment.FFRewardVideoFragment.class.getName());
        page.putExtra("data", "{\"title\":\"T\"}");
        // No file is written at this path; the media info above answers for any source, and data
        // carries only a title.
        page.putExtra("videoPath", "/short.mp4");
        FFAdActivity shown = Robolectric.buildActivity(FFAdActivity.class, page).setup().get();
        android.view.View close = shown.findViewById(R.id.video_close);
        android.view.TextureView texture = com.calrebex.news.Screens.find(shown.getWindow().getDecorView(), android.view.TextureView.class);
        // The surface callback is called directly, as a window showing the TextureView would.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 100, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two simulated seconds is far past the 4 ms video, and the close button must be visible
        // by then.
        assertEquals(android.view.View.VISIBLE, close.getVisibility());
    }
}
