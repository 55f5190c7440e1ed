/*
 * Covers the cast flow against the cast SDK's process-wide device list: a registered receiver must
 * appear in the picker screen, and a tap on its row must lead somewhere. From the picker, the tap
 * starts the control page and passes the device along with it. From the deep-link screen, the tap
 * casts the video URL and then finishes. On the control page, the play button pauses playback and
 * the add-volume button raises the volume. Each test registers its receiver before it builds a
 * screen, because the screen reads the device list. The `@After` method unbinds and clears the SDK
 * so that the next test starts empty.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calrebex.news.Screens;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.tortemex.news2.bean.video.VideoInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class LBDeviceActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /** The cast SDK is one per process: the next test finds no TV and nothing playing. */
    @After
    public void forgetTheTv() {
        LelinkSourceSDK.getInstance().unBindSdk();
        LelinkSourceSDK.clearDevices();
    }

    @Test
    public void castFindsTheTvAndOpensItsControls() throws Exception {
        // The pause lasts for this whole test, so the later waits on Screens are what move the
        // frames along.
        ShadowChoreographer.setPaused(true); // frames come as the clock moves, not all at once
        // One receiver on the network, as the cast SDK would find it.
        LelinkSourceSDK.registerDevice(new LelinkServiceInfo("客厅电视", "tv-1", "192.0.2.10"));
        // These three extras are the video's info object, the URL that is cast, and the static id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LBDeviceActivity.class)
                .putExtra("dp_video_info", new VideoInfo())
                .putExtra("dp_video_url", "http://127.0.0.1/media/video1.mp4")
                .putExtra("dp_video_staticid", "v01");
        LBDeviceActivity activity = Robolectric.buildActivity(LBDeviceActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The name is awaited rather than checked right after setup, because the row shows only
        // once the picker has drawn the devices it got from the SDK.
        assertTrue(Screens.waitFor(root, "客厅电视"));
        // The user picks the TV: the video goes to it and its control page opens.
        activity.findViewById(com.calrebex.news.R.id.lb_device_layout_root).performClick();
        // Robolectric only records the started intent here; the control page is not created in
        // this test.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LBPlayerControlActivity.class.getName(), next.getComponent().getClassName());
        // The picked receiver travels as a Parcelable under "dp_device_info", so its name read
        // back from the intent proves the row was bound to that device.
        assertEquals("客厅电视", ((LelinkServiceInfo) next.getParcelableExtra("dp_device_info")).getName());
    }

    @Test
    public void aDeepLinkCastsTheVideoToThePickedTv() throws Exception {
        ShadowChoreographer.setPaused(true);
        LelinkSourceSDK.registerDevice(new LelinkServiceInfo("卧室电视", "tv-2", "192.0.2.11"));
        // The extras the video player's cast button hands on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LBDeepLinkActivity.class)
                .putExtra("dp_video_url", "http://127.0.0.1/media/video2.mp4")
                .putExtra("dp_video_info", new VideoInfo())
                .putExtra("dp_video_staticid", "v02");
        // The deep-link screen gets the same extras as the picker, but its tap casts directly
        // instead of opening the control page.
        LBDeepLinkActivity activity = Robolectric.buildActivity(LBDeepLinkActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "卧室电视"));
        activity.findViewById(com.calrebex.news.R.id.lb_device_layout_root).performClick();
        // Work posted to the main looper by the tap runs before the SDK is asked what is playing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1/media/video2.mp4", LelinkSourceSDK.getInstance().getPlayingUrl());
        // After casting, the deep-link screen ends itself, so no control page is left to check.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theControlPagePausesAndTurnsUpTheTv() throws Exception {
        ShadowChoreographer.setPaused(true);
        LelinkSourceSDK.registerDevice(new LelinkServiceInfo("客厅电视", "tv-1", "192.0.2.10"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LBDeviceActivity.class)
                .putExtra("dp_video_info", new VideoInfo())
                .putExtra("dp_video_url", "http://127.0.0.1/media/video1.mp4")
                .putExtra("dp_video_staticid", "v01");
        LBDeviceActivity devices = Robolectric.buildActivity(LBDeviceActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(devices.getWindow().getDecorView(), "客厅电视"));
        devices.findViewById(com.calrebex.news.R.id.lb_device_layout_root).performClick();
        // The control page is built from the exact intent the picker started, so it receives the
        // device and video extras the picker chose.
        LBPlayerControlActivity control = Robolectric.buildActivity(LBPlayerControlActivity.class,
                shadowOf(devices).getNextStartedActivity()).setup().get();
        assertTrue(Screens.waitFor(control.getWindow().getDecorView(), "客厅电视"));
        // Once the control page shows the receiver's name, the SDK already plays the picked URL.
        assertEquals("http://127.0.0.1/media/video1.mp4", LelinkSourceSDK.getInstance().getPlayingUrl());

        // These four buttons are only checked with Tappable and never clicked.
        for (int id : new int[] {com.calrebex.news.R.id.lb_back, com.calrebex.news.R.id.lb_change_device,
                com.calrebex.news.R.id.lb_sub_volume, com.calrebex.news.R.id.lb_right_close}) {
            com.calrebex.news.Tappable.check(control.findViewById(id));
        }
        // Tappable.check returns the view it checked, which lets the click be chained onto it.
        com.calrebex.news.Tappable.check(control.findViewById(com.calrebex.news.R.id.lb_player)).performClick();
        assertTrue(LelinkSourceSDK.getInstance().isPaused());
        int volume = LelinkSourceSDK.getInstance().getVolume();
        com.calrebex.news.Tappable.check(control.findViewById(com.calrebex.news.R.id.lb_add_volume)).performClick();
        // A single tap adds 10 to the SDK's volume, so a starting volume of 50 would read 60 here.
        assertEquals(volume + 10, LelinkSourceSDK.getInstance().getVolume());
    }
}
