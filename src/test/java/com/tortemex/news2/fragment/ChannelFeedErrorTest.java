package com.tortemex.news2.fragment;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.calrebex.news.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.NewsServer;
import unnamed.ChannelRepository;
import unnamed.ChannelSyncHelper;

/** A channel page the server fails to give shows the channel's error view; a tap on it loads the page again. */
@RunWith(RobolectricTestRunner.class)
public class ChannelFeedErrorTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /** An earlier test's channels stay in the channel store: this one starts without them. */
    @Before
    public void clearStoredChannels() {
        ChannelRepository repository = new ChannelRepository();
        for (com.tortemex.news2.bean.Channel channel : repository.getAllChannels()) {
            repository.deleteChannelById(channel.getId());
        }
    }

    @Test
    public void serverErrorShowsTheErrorView() throws Exception {
        NewsServer server = NewsServer.start();
        // the first channel's page is one the server has not got
        server.put("/feed_channels", "{\"defaultChannel\": [{\"id\": \"GONE1\", \"name\": \"头条\","
                + " \"api\": \"/channel_content?id=gone\"}], \"phoenixTvChannel\": [{\"id\": \"V1\", \"name\": \"V\"}]}");
        ChannelSyncHelper.downloadChannels(false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Screens.until(() -> !new ChannelRepository().getDefaultChannels().isEmpty());
        try {
            IfengNewsFragment fragment = new IfengNewsFragment();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, "bottomNavNews").commitNow();
            assertTrue(Screens.waitFor(fragment.getView(), "加载失败，点击重试"));
            // the server has the page now: a tap on the error view loads it
            server.put("/channel_content/gone", server.text("/channel_content/head"));
            android.view.ViewGroup states = fragment.getView().findViewById(com.calrebex.news.R.id.load_state_view);
            for (int i = 0; i < states.getChildCount(); i++) {
                if (states.getChildAt(i).isShown() && states.getChildAt(i).hasOnClickListeners()) {
                    states.getChildAt(i).performClick();   // the error view
                }
            }
            assertTrue(Screens.waitFor(fragment.getView(), "头条新闻 1"));
        } finally {
            server.clear();
            ChannelRepository repository = new ChannelRepository();
            for (com.tortemex.news2.bean.Channel channel : repository.getAllChannels()) {
                repository.deleteChannelById(channel.getId());
            }
        }
    }

    /** A page with no items is dropped before it reaches the list: the channel offers a retry. */
    @Test
    public void emptyPageShowsTheRetryView() throws Exception {
        NewsServer server = NewsServer.start();
        server.put("/feed_channels", "{\"defaultChannel\": [{\"id\": \"EMPTY1\", \"name\": \"头条\","
                + " \"api\": \"/channel_content?id=empty\"}], \"phoenixTvChannel\": [{\"id\": \"V1\", \"name\": \"V\"}]}");
        server.put("/channel_content/empty", "[{\"type\": \"list\", \"item\": []}]");
        ChannelSyncHelper.downloadChannels(false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Screens.until(() -> !new ChannelRepository().getDefaultChannels().isEmpty());
        try {
            IfengNewsFragment fragment = new IfengNewsFragment();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, "bottomNavNews").commitNow();
            assertTrue(Screens.waitFor(fragment.getView(), "加载失败，点击重试"));
        } finally {
            server.clear();
            ChannelRepository repository = new ChannelRepository();
            for (com.tortemex.news2.bean.Channel channel : repository.getAllChannels()) {
                repository.deleteChannelById(channel.getId());
            }
        }
    }
}
