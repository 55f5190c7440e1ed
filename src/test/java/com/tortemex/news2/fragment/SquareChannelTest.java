/*
 * Checks that the channel factory turns a channel of type "square" into a SquareFragment, and that
 * the fragment, once added, shows its recommended list from the stub server.
 */
package com.tortemex.news2.fragment;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calrebex.news.Screens;
import com.tortemex.news2.bean.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.NewsServer;
import unnamed.ChannelFragmentFactory;

/** A "square" channel gets the news square, whose first page (recommended) shows its list from the server. */
@RunWith(RobolectricTestRunner.class)
public class SquareChannelTest {
    /**
     * Runs as a JUnit rule around every test in this class.
     */
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void squareChannelShowsItsRecommendedPage() throws Exception {
        NewsServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Channel channel = new Channel();
        channel.setId("square");
        channel.setName("Square");
        channel.setType("square");
        // The factory is given the activity and the channel. The instanceof check pins the type it
        // must choose for "square".
        Fragment fragment = ChannelFragmentFactory.createChannelFragment(activity, channel);
        assertTrue(fragment instanceof SquareFragment);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The test makes no refresh call, so the square must load its first page once it is added.
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "Square pick 1"));
    }
}
