package com.tortemex.news2.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.widget.ChannelRecyclerList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.NewsServer;
import unnamed.BeanLoader;
import unnamed.ChannelRepository;
import unnamed.ClickThrottle;
import unnamed.MixedCache;

/** The feed's ad slots: a top advert's close button takes its row out of the list; the head page shows the bubble advert. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdSlotsTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    private static final String TOP_ADVERT = "[{\"type\":\"list\",\"item\":["
            + "{\"id\":\"top_adv\",\"documentId\":\"top_adv\",\"title\":\"顶部广告 1\",\"type\":\"advert\",\"pid\":\"top_pid\","
            + "\"link\":{\"type\":\"web\",\"url\":\"/web/page.html\"},\"style\":{\"view\":\"newlarge\"}},"
            + "{\"id\":\"after_adv\",\"documentId\":\"after_adv\",\"title\":\"普通新闻 1\",\"type\":\"doc\","
            + "\"link\":{\"type\":\"doc\",\"url\":\"/doc_detail?id=after_adv\"},\"style\":{\"view\":\"titleimg\"}}]}]";

    private NewsServer server;

    /** Opens the first channel of the home news tab as the app does, its page given by the server. */
    private androidx.fragment.app.Fragment openChannel(String channels, String content, String shown) throws Exception {
        server = NewsServer.start();
        if (channels != null) {
            server.put("/feed_channels", channels);
        }
        server.put("/channel_content/head", content);
        new MixedCache(BeanLoader.getInstance()).reset();
        clearChannels();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        androidx.fragment.app.Fragment page = NewsTab.open(activity).currentFragment();
        assertTrue(Screens.waitFor(page.getView(), shown));
        // the channel's first refresh replaces the rows: a row closed before it lands is no longer in the list
        Screens.pagesLand(() -> { });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));   // an answer that came in the last sleep lands before the tap
        java.lang.reflect.Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000000L);   // the tap throttle may stand on an earlier test's clock
        return page;
    }

    private static void clearChannels() {
        ChannelRepository stored = new ChannelRepository();
        for (com.tortemex.news2.bean.Channel channel : stored.getAllChannels()) {
            stored.deleteChannelById(channel.getId());
        }
    }

    @After
    public void clear() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(300);
        server.clear();
        clearChannels();
    }

    private static View row(View page, String title) {
        ChannelRecyclerList list = Screens.find(page, ChannelRecyclerList.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.shows(list.getChildAt(i), title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void closingTheTopAdvertRemovesItsRow() throws Exception {
        NormalChannelFragment page = (NormalChannelFragment) openChannel(null, TOP_ADVERT, "顶部广告 1");
        row(page.getView(), "顶部广告 1").findViewById(R.id.del_click).performClick();
        for (int i = 0; i < 40 && row(page.getView(), "顶部广告 1") != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));   // the row collapses, then goes
        }
        assertFalse(Screens.shows(page.getView(), "顶部广告 1"));
        for (com.tortemex.news2.channel.entity.ChannelItemBean item : page.getItems()) {
            assertFalse("top_adv".equals(item.getDocumentId()));
        }
        assertTrue(Screens.shows(page.getView(), "普通新闻 1"));
    }

    /** An up-down channel's page (HeadChannelFragment) shows the list's lower-right bubble advert over its rows. */
    @Test
    public void headChannelShowsTheBubbleAdvert() throws Exception {
        String taps = NewsServer.start().text("/channel_content/taps");   // its list unit carries the bubble advert
        androidx.fragment.app.Fragment page = openChannel("{\"defaultChannel\": [{\"id\": \"SYLB10\", \"name\": \"头条\","
                + " \"isUpDown\": \"1\", \"api\": \"/channel_content?id=head\"}], \"phoenixTvChannel\": [{\"id\": \"V1\", \"name\": \"V\"}]}", taps, "视频新闻 1");
        assertTrue(page instanceof HeadChannelFragment);
        android.view.ViewGroup ads = Screens.find(page.getView(), com.tortemex.news2.widget.IfengAdsLayout.class);
        assertTrue(ads.getChildAt(0).isShown());
    }
}
