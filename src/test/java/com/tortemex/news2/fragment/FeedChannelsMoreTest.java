package com.tortemex.news2.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calrebex.news.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.NewsServer;
import unnamed.BeanLoader;
import unnamed.ChannelRepository;
import unnamed.ChannelSyncHelper;
import unnamed.ClickThrottle;
import unnamed.MixedCache;

/** The feed's channel pages that the other feed tests leave out: an up-down head channel, ... */
@RunWith(RobolectricTestRunner.class)
public class FeedChannelsMoreTest {

    private NewsServer server;

    @Before
    public void start() throws Exception {
        server = NewsServer.start();
        new MixedCache(BeanLoader.getInstance()).reset();   // the answers an earlier test cached
        clearChannels();
        java.lang.reflect.Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);   // the tap throttle may stand on an earlier test's clock
    }

    @After
    public void clear() {
        server.clear();
        clearChannels();
    }

    private static void clearChannels() {
        ChannelRepository repository = new ChannelRepository();
        for (com.tortemex.news2.bean.Channel channel : repository.getAllChannels()) {
            repository.deleteChannelById(channel.getId());
        }
    }

    /** The news tab as the main screen adds it, once the channel list from the server is stored. */
    private IfengNewsFragment openNewsTab(FragmentActivity activity) throws Exception {
        ChannelSyncHelper.setChannelListener(null);   // an earlier test's news tab may still listen
        ChannelSyncHelper.downloadChannels(false);
        for (int i = 0; i < 200 && new ChannelRepository().getDefaultChannels().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        IfengNewsFragment fragment = new IfengNewsFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "bottomNavNews").commitNow();
        for (int i = 0; i < 100 && fragment.currentFragment() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return fragment;
    }

    /** A channel the server marks up-down opens as a HeadChannelFragment that shows the channel's items. */
    @Test
    public void upDownChannelShowsItsItemsInTheHeadPage() throws Exception {
        server.put("/feed_channels", "{\"defaultChannel\": [{\"id\": \"SYLB10\", \"name\": \"头条\", \"isUpDown\": \"1\","
                + " \"api\": \"/channel_content?id=head\"}], \"phoenixTvChannel\": [{\"id\": \"V1\", \"name\": \"V\"}]}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IfengNewsFragment news = openNewsTab(activity);
        assertTrue(news.currentFragment() instanceof HeadChannelFragment);
        View page = news.currentFragment().getView();
        assertTrue(Screens.waitFor(page, "头条新闻 1"));
    }

    /** A channel given as a bottom tab (IfengTabMainActivity.showChannelFragment) shows the channel's page with its items. */
    @Test
    public void bottomTabChannelShowsTheChannelsItems() throws Exception {
        com.tortemex.news2.bean.Channel channel = new com.tortemex.news2.bean.Channel();   // as showChannelFragment copies it
        channel.setId("KJ123");
        channel.setApi(server.baseUrl() + "/channel_content?id=tech");
        channel.setIsUpDown("0");
        channel.setName("科技");
        channel.setType("");
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelable("extra.com.ifeng.news2.channel", channel);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        androidx.fragment.app.Fragment tab = androidx.fragment.app.Fragment.instantiate(activity, TabChannelFragment.class.getName(), bundle);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "channel").commitNow();
        assertTrue(Screens.waitFor(tab.getView(), "科技新闻 1"));
    }

    /** The news-card tab (IfengTabMainActivity.showNewsCardFragment) shows the server's cards. */
    @Test
    public void newsCardTabShowsTheServersCards() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        androidx.fragment.app.Fragment cards = androidx.fragment.app.Fragment.instantiate(activity, NewsCardFragment.class.getName());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cards, "bottomNavCard").commitNow();
        assertTrue(Screens.waitFor(cards.getView(), "卡片新闻 1"));
    }
}
