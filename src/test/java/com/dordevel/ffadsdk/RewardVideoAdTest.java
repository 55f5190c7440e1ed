package com.dordevel.ffadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevel.ffadsdk.AdViews.RewardVideo.FFRewardVideoListener;
import com.dordevel.ffadsdk.AdViews.RewardVideo.FFRewardVideoManager;
import com.dordevel.ffadsdk.Common.Constants.FFBuildConfig;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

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
        waitFor(() -> events.contains("loaded"));
        manager.showAd(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Dialog video = ShadowDialog.getLatestDialog();
        find(video.getWindow().getDecorView(), "关闭").performClick();
        waitFor(() -> server.count("/sdk/report?") >= 3);
        assertEquals(List.of("loaded", "show", "reward", "close"), events);
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("event=reward")));

        events.clear();
        manager.loadAd(activity, "app1", "reward-pos", listener);
        waitFor(() -> events.contains("loaded"));
        manager.showAd(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭").performClick();
        assertEquals(List.of("loaded", "show", "skip", "close"), events);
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

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
