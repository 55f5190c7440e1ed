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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class LBDeviceActivityTest {

    @Test
    public void castFindsTheTvAndOpensItsControls() throws Exception {
        ShadowChoreographer.setPaused(true); // frames come as the clock moves, not all at once
        // One receiver on the network, as the cast SDK would find it.
        LelinkSourceSDK.registerDevice(new LelinkServiceInfo("客厅电视", "tv-1", "192.0.2.10"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LBDeviceActivity.class)
                .putExtra("dp_video_info", new VideoInfo())
                .putExtra("dp_video_url", "http://127.0.0.1/media/video1.mp4")
                .putExtra("dp_video_staticid", "v01");
        LBDeviceActivity activity = Robolectric.buildActivity(LBDeviceActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "客厅电视"));
        // The user picks the TV: the video goes to it and its control page opens.
        activity.findViewById(com.calrebex.news.R.id.lb_device_layout_root).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LBPlayerControlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("客厅电视", ((LelinkServiceInfo) next.getParcelableExtra("dp_device_info")).getName());
    }
}
