/*
 * Checks the channel square against the stub news server. Channels are first downloaded into the
 * channel repository. The activity must then show the categories and switch the channel list when
 * the second category is tapped. Tapping a channel row must subscribe that channel and relabel the
 * row. The repository is emptied both before and after the test.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.bean.Channel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.NewsServer;
import unnamed.ChannelRepository;
import unnamed.ChannelSyncHelper;

/** The channel square shows the server's categories and their channels; a tap adds a channel to the user's. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSquareActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    private NewsServer server;

    /** An earlier test's channels stay in the channel store: this one starts without them. */
    @Before
    public void clearStoredChannels() {
        ChannelRepository repository = new ChannelRepository();
        for (com.tortemex.news2.bean.Channel channel : repository.getAllChannels()) {
            repository.deleteChannelById(channel.getId());
        }
    }

    @After
    public void clear() {
        // Clears this test's server state before the stored channels are deleted.
        server.clear();
        ChannelRepository repository = new ChannelRepository();
        for (Channel channel : repository.getAllChannels()) {
            repository.deleteChannelById(channel.getId());
        }
    }

    @Test
    public void categoryShowsItsChannelsAndATapAddsOne() throws Exception {
        server = NewsServer.start();
        ChannelSyncHelper.downloadChannels(false);
        // Polls until the repository holds channels, so the activity is built only after the
        // download has stored them.
        Screens.until(() -> !new ChannelRepository().getMoreChannels().isEmpty());
        Activity activity = Robolectric.buildActivity(ChannelSquareActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "资讯"));
        assertTrue(Screens.waitFor(root, "财经"));

        ListView categories = activity.findViewById(R.id.category_list);
        // Position 1 is the second category, whose channels replace the content list.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        assertTrue(Screens.waitFor(root, "历史"));
        ListView channels = activity.findViewById(R.id.content_list);
        // Position 0 is the first channel now shown for that category.
        channels.performItemClick(channels.getChildAt(0), 0, 0);

        // The subscription is checked in the repository first, then through the row's changed
        // label.
        assertTrue(new ChannelRepository().isSubscribedByName("历史"));
        assertTrue(Screens.waitFor(channels, "已添加"));
    }
}
