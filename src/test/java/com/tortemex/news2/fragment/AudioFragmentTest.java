/*
 * Tests the fragment that the channel factory builds for the "ximalaya" channel, hosted in a bare
 * Robolectric activity. The first test points the channel at the stub server, starts a refresh by
 * hand and waits for the server's rows, the banner header and the guess-you-like row. The second
 * test destroys the host before the fragment's page is built.
 */
package com.tortemex.news2.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calrebex.news.Screens;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.widget.parallax_viewpager.AudioIfengSlideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.NewsServer;
import unnamed.ChannelFragmentFactory;

/** The audio tab: the channel factory's fragment for the "ximalaya" channel, loaded as the news tab loads its page. */
@RunWith(RobolectricTestRunner.class)
public class AudioFragmentTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void theAudioChannelShowsBannerGuessLikeAndRecommends() throws Exception {
        // With frames paused, layout runs only when the test's helpers drive it, not on the clock.
        ShadowChoreographer.setPaused(true);
        NewsServer server = NewsServer.start();
        Channel channel = new Channel();
        channel.setId("ximalaya");
        channel.setName("听书");
        // The fragment loads its page from this address, so its content comes from the stub
        // server.
        channel.setApi(server.baseUrl() + "/audio_channel?id=ximalaya");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The cast below holds only because the factory returns an AudioFragment for this channel
        // id.
        Fragment fragment = ChannelFragmentFactory.createChannelFragment(RuntimeEnvironment.getApplication(), channel);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View screen = activity.getWindow().getDecorView();
        ((AudioFragment) fragment).onRefreshChannel(true);
        // The refresh above starts the load; this waits until the recommend row's text is shown.
        assertTrue(Screens.waitFor(screen, "推荐：大宋风云"));
        assertTrue(Screens.find(screen, AudioIfengSlideView.class).isHeaderShown());
        assertTrue(Screens.shows(screen, "猜你爱听一"));
    }

    /** The audio tab left before its page was built (its view never made) closes without a crash. */
    @Test
    public void audioTabLeftBeforeItsPageIsBuiltClosesQuietly() {
        Channel channel = new Channel();
        channel.setId("ximalaya");
        channel.setName("听书");
        // Only create() runs, so the host is never started or resumed before it is destroyed.
        org.robolectric.android.controller.ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
        Fragment fragment = ChannelFragmentFactory.createChannelFragment(RuntimeEnvironment.getApplication(), channel);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The test passes if teardown from this early state throws nothing.
        host.destroy();
        assertTrue(host.get().isDestroyed());
    }
}
