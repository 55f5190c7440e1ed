/*
 * Tests the channel fragments that TopLefActivity chooses, each against the stub server. open
 * passes a Channel whose address points at a server route and adds the fragment, and the test then
 * starts the load with pullDownRefresh, passing true or false per fragment. Some tests replace or
 * count a route through server.route or server.put, and then reset it in a finally block so later
 * tests get the default response. Other tests drive the fragment's own callbacks to check paging
 * and header ads: the scroll states, showCarouselAds and a header tap.
 */
package com.tortemex.news2.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calrebex.news.Screens;
import com.tortemex.news2.activity.TopLefActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.hotsell.HotSellFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;

/**
 * The channel fragments that TopLefActivity picks by the channel's type and name: each is opened with
 * the channel argument that activity gives them, pulled down as a host pulls its page, and shows
 * what the news server sends.
 */
@RunWith(RobolectricTestRunner.class)
public class TopLefChannelFragmentsTest {
    /**
     * Runs as a JUnit rule around every test in this class.
     */
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /**
     * The channel goes under this class's own argument key. Arguments are set before the add, and
     * commitNow makes the view exist before this returns.
     */
    private View open(Fragment fragment, Channel channel) {
        Bundle args = new Bundle();
        args.putParcelable("extra.com.ifeng.news.channel", channel);
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity.getWindow().getDecorView();
    }

    @Test
    public void localChannelShowsItsCitysNews() throws Exception {
        NewsServer server = NewsServer.start();
        // The Channel's address targets the server's /local_channel route with id=bj.
        Channel channel = new Channel("Beijing", server.baseUrl() + "/local_channel?id=bj", "local_bj");
        LocalChannelFragment fragment = new LocalChannelFragment();
        View screen = open(fragment, channel);
        fragment.pullDownRefresh(true);
        assertTrue(Screens.waitFor(screen, "New tram line to the port"));
    }

    @Test
    public void hotListShowsTheGuessedReads() throws Exception {
        NewsServer.start();
        // An empty Channel is passed and no refresh is called, so the hot list must load on its
        // own.
        View screen = open(new IfengReadFragment(), new Channel());
        assertTrue(Screens.waitFor(screen, "Hot pick: night market returns"));
    }

    @Test
    public void algorithmChannelShowsItsPicks() throws Exception {
        NewsServer server = NewsServer.start();
        Channel channel = new Channel("For you", server.baseUrl() + "/arith_channel?id=arith", "arith");
        ArithFragment fragment = new ArithFragment();
        View screen = open(fragment, channel);
        fragment.pullDownRefresh(false);
        assertTrue(Screens.waitFor(screen, "Picked for you: winter soup recipes"));
    }

    @Test
    public void recommendChannelShowsItsPicks() throws Exception {
        NewsServer server = NewsServer.start();
        Channel channel = new Channel("Recommend", server.baseUrl() + "/recommend_channel", "rcmd");
        RecommendChannelFragment fragment = new RecommendChannelFragment();
        View screen = open(fragment, channel);
        fragment.pullDownRefresh(false);
        assertTrue(Screens.waitFor(screen, "Recommended: autumn book fair opens"));
    }

    @Test
    public void weMediaChannelShowsItsColumns() throws Exception {
        NewsServer server = NewsServer.start();
        Channel channel = new Channel("We-media", server.baseUrl() + "/wemedia_channel?id=wm", "wemedia");
        WeMediaFragment fragment = new WeMediaFragment();
        View screen = open(fragment, channel);
        fragment.pullDownRefresh(false);
        assertTrue(Screens.waitFor(screen, "Valley Voices Daily"));
    }

    @Test
    public void topLefActivityShowsTheFmChannel() throws Exception {
        NewsServer.start();
        // The "key" extra is the only input TopLefActivity gets. Its value "Radio" must lead to
        // the FM channel.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopLefActivity.class).putExtra("key", "Radio");
        TopLefActivity activity = Robolectric.buildActivity(TopLefActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The heading must show the count the server gives, and the "Radio" name must also be
        // visible.
        assertTrue(Screens.waitFor(screen, "Morning radio picks (3)"));
        assertTrue(Screens.shows(screen, "Radio"));
    }

    @Test
    public void saleChannelShowsItsGoods() throws Exception {
        NewsServer server = NewsServer.start();
        Channel channel = new Channel("Sale", server.baseUrl() + "/hot_sell", "sale");
        // The sale channel gets a separate API address, with id=sale, on top of its page address.
        channel.setApi(server.baseUrl() + "/hot_sell?id=sale");
        HotSellFragment fragment = new HotSellFragment();
        View screen = open(fragment, channel);
        fragment.pullDownRefresh(true);
        assertTrue(Screens.waitFor(screen, "Deal of the day: rain boots"));
    }

    /** Touch, fling and idle at the list's last row ask the server for the next page once. */
    @Test
    public void algorithmChannelAsksForTheNextPageOnce() throws Exception {
        NewsServer server = NewsServer.start();
        java.util.concurrent.atomic.AtomicInteger nextPages = new java.util.concurrent.atomic.AtomicInteger();
        // Counts only the requests whose action query is "up". Returning null leaves the route's
        // response unchanged, and the first page still loads.
        server.route("/arith_channel", ex -> {
            if ("up".equals(ex.query.get("action"))) {
                nextPages.incrementAndGet();
            }
            return null;
        });
        Channel channel = new Channel("For you", server.baseUrl() + "/arith_channel?id=arith", "arith");
        ArithFragment fragment = new ArithFragment();
        View screen = open(fragment, channel);
        fragment.pullDownRefresh(false);
        assertTrue(Screens.waitFor(screen, "Picked for you: winter soup recipes"));
        android.widget.ListView list = Screens.find(screen, android.widget.ListView.class);
        // Touch, fling and then idle are fed in order, as a real scroll would report them. The
        // test expects exactly one next-page request from the whole sequence.
        fragment.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        fragment.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        fragment.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Lets outstanding work finish before the count is read, so a late second request would be
        // counted.
        Screens.settle();
        org.junit.Assert.assertEquals(1, nextPages.get());
    }

    /** A tap on a carousel ad of the local channel's header that has no click-tracking addresses opens its page. */
    @Test
    public void localChannelHeaderAdWithoutClickTrackingOpensItsPage() throws Exception {
        NewsServer server = NewsServer.start();
        LocalChannelFragment fragment = new LocalChannelFragment();
        View screen = open(fragment, new Channel("Beijing", server.baseUrl() + "/local_channel?id=bj", "local_bj"));
        fragment.pullDownRefresh(true);
        assertTrue(Screens.waitFor(screen, "New tram line to the port"));
        // Each %1$d is a positional argument. String.format(ad, 1) fills the id, pid, text and
        // index all with 1, which gives two ads that differ only by number.
        String ad = "{\"adId\": \"ad%1$d\", \"pid\": \"p%1$d\", \"text\": \"Ferry deal %1$d\", \"imageURL\": \"" + server.baseUrl() + "/images/focus_1.png\","
                + " \"adAction\": {\"url\": \"" + server.baseUrl() + "/ferry\"}, \"adConditions\": {\"index\": %1$d}}";
        // Gson parses the two ads into an AdMaterial array. Arrays.asList is fixed size, so the
        // result is copied into a mutable ArrayList before it is passed on.
        fragment.showCarouselAds(new java.util.ArrayList<>(java.util.Arrays.asList(new com.google.gson.Gson().fromJson(
                "[" + String.format(ad, 1) + ", " + String.format(ad, 2) + "]", com.tortemex.news2.plutus.core.model.bean.AdMaterial[].class))));
        assertTrue(Screens.waitFor(screen, "Ferry deal 1"));
        com.tortemex.news2.channel.header.IfengPlaceholderView header = Screens.find(screen, com.tortemex.news2.channel.header.IfengPlaceholderView.class);
        // Clicks the header's first child, and expects that click to start an activity.
        header.getChildAt(0).performClick();
        assertTrue(org.robolectric.Shadows.shadowOf(fragment.getActivity()).getNextStartedActivity() != null);
    }

    /** A first page whose focus unit comes after its list and top units still shows the top unit's rows. */
    @Test
    public void localChannelShowsItsTopRowsBesideAFocusUnit() throws Exception {
        NewsServer server = NewsServer.start();
        // The response lists its units in the order list, top, focus, so the focus unit comes
        // last.
        server.put("/local_channel_focus", "[{\"type\": \"list\", \"success\": true, \"totalPage\": 1, \"item\": [{\"id\": \"local_f1\","
                + " \"documentId\": \"local_f1\", \"title\": \"Ferry timetable changes\", \"type\": \"doc\"}]},"
                + " {\"type\": \"top\", \"item\": [{\"id\": \"local_f2\", \"documentId\": \"local_f2\", \"title\": \"Harbour road closed tonight\", \"type\": \"doc\"}]},"
                + " {\"type\": \"focus\", \"item\": [{\"id\": \"local_f3\", \"documentId\": \"local_f3\", \"title\": \"Harbour lights festival\","
                + " \"type\": \"doc\", \"thumbnail\": \"/images/focus_1.png\"}]}]");
        try {
            Channel channel = new Channel("Harbour", server.baseUrl() + "/local_channel_focus?id=hb", "local_hb");
            LocalChannelFragment fragment = new LocalChannelFragment();
            View screen = open(fragment, channel);
            fragment.pullDownRefresh(true);
            assertTrue(Screens.waitFor(screen, "Ferry timetable changes"));
            assertTrue(Screens.shows(screen, "Harbour road closed tonight"));
        } finally {
            // Removes the put route so that later tests on the shared server get the default
            // response.
            server.clear();
        }
    }

    /** Each pull down after the first online refresh asks the server again. */
    @Test
    public void recommendChannelAsksAgainOnEachPullDown() throws Exception {
        NewsServer server = NewsServer.start();
        java.util.concurrent.atomic.AtomicInteger asks = new java.util.concurrent.atomic.AtomicInteger();
        server.route("/recommend_channel", ex -> {
            asks.incrementAndGet();
            return null;
        });
        try {
            Channel channel = new Channel("Recommend", server.baseUrl() + "/recommend_channel", "rcmd");
            RecommendChannelFragment fragment = new RecommendChannelFragment();
            View screen = open(fragment, channel);
            // The first pull down is the online refresh; the counter is 1 once the first page
            // shows.
            fragment.pullDownRefresh(false);
            assertTrue(Screens.waitFor(screen, "Recommended: autumn book fair opens"));
            fragment.pullDownRefresh(true);
            // The second pull must reach the server, so the count rises to 2.
            assertTrue(Screens.until(() -> asks.get() == 2));
            // Work from the second refresh must finish before the third pull, or that pull could
            // overlap the second.
            Screens.settle();
            fragment.pullDownRefresh(true);
            assertTrue(Screens.until(() -> asks.get() == 3));
        } finally {
            // Puts back a route that only returns null, so the counting lambda does not stay on
            // the shared server.
            server.route("/recommend_channel", ex -> null);
        }
    }
}
