/*
 * Opens the video ad screen the way a video ad's link does, with a video id, a stub-server media
 * URL, a title and an ad page URL. It then checks that the player and the download button can be
 * tapped and that the back button finishes the activity.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calrebex.news.R;
import com.calrebex.news.Tappable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class VideoWebAdActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void theAdsVideoShowsItsDownloadAndItsBackLeaves() throws Exception {
        ShadowChoreographer.setPaused(true);
        String server = NewsServer.start().baseUrl();
        // Every media source reports a 60-second duration and prepares with no delay, so the
        // player does not wait on the stub file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // As a video ad's link opens it (LinkRouter): the video, its title and the ad's page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoWebAdActivity.class)
                .putExtra("extra.com.ifeng.news2.video.id", "v01")
                .putExtra("extra.com.ifeng.news2.video.url", server + "/media/video1.mp4")
                .putExtra("extra.com.ifeng.news2.video.title", "新车试驾")
                .putExtra("extra.com.ifeng.web_url", server + "/static/ad.html");
        VideoWebAdActivity activity = Robolectric.buildActivity(VideoWebAdActivity.class, intent).setup().get();
        Tappable.check(activity.findViewById(R.id.video_target));
        Tappable.check(activity.findViewById(R.id.download_btn));
        // Tappable.check hands back the view it checked, so the click goes to that same back
        // button.
        Tappable.check(activity.findViewById(R.id.video_back)).performClick();
        assertTrue(activity.isFinishing());
    }
}
