package com.tortemex.news2.video_module.fragment;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.NewsServer;
import unnamed.ChannelSyncHelper;

/** The video tab: its channels and the first channel's page from the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeVideoFragmentTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void videoTabShowsItsChannelsAndTheFirstOnesPage() throws Exception {
        NewsServer.start();
        // as the app starts: the splash's privacy dialog agreed to, then the main screen it opens
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_agree).performClick();
        Screens.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.tab_menu_item_rb_video).performClick();
        Screens.until(() -> main.getSupportFragmentManager().findFragmentByTag("bottomNavVideo") != null);
        View tab = main.getSupportFragmentManager().findFragmentByTag("bottomNavVideo").getView();
        // the video channels of the server's channel list (feed_channels.json), the first one's page
        assertTrue(Screens.waitFor(tab, "精选"));
        assertTrue(Screens.waitFor(tab, "视频 1：城市夜景"));
        // the tabs, never paused, still listen for channel updates: no listener is left for the next test
        ChannelSyncHelper.setChannelListener(null);
    }
}
