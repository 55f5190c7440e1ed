package com.tortemex.news2.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calrebex.news.Screens;
import com.tortemex.news2.bean.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.NewsServer;
import unnamed.ChannelFragmentFactory;

/** More jobs of the audio, theatre and download screens, each from the screen the app opens. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsMoreTest {

    @Test
    public void theAudioTabShowsTheServersRankLists() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer server = NewsServer.start();
        Channel channel = new Channel();
        channel.setId("ximalaya");
        channel.setName("听书");
        channel.setApi(server.baseUrl() + "/audio_channel?id=ximalaya");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = ChannelFragmentFactory.createChannelFragment(RuntimeEnvironment.getApplication(), channel);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ((AudioFragment) fragment).onRefreshChannel(true);
        View screen = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(screen, "榜首：历史夜话"));
    }
}
