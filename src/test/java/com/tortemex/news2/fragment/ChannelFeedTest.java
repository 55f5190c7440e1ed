package com.tortemex.news2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.calrebex.news.Tappable;
import com.tortemex.news2.activity.NewsCardDetailActivity;
import com.tortemex.news2.widget.ChannelRecyclerList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

import stubserver.NewsServer;
import stubserver.routes.FeedRoutes;
import unnamed.BeanLoader;
import unnamed.ChannelRepository;
import unnamed.ClickThrottle;
import unnamed.MixedCache;

/** The news tab loads the channel list and the first channel's items from the news server. */
@RunWith(RobolectricTestRunner.class)
public class ChannelFeedTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    private NewsServer server;
    private FragmentActivity activity;
    private View page;
    private NormalChannelFragment channelPage;

    @Before
    public void openNewsTab() throws Exception {
        server = NewsServer.start();
        FeedRoutes.PAGES_ASKED.clear();
        new MixedCache(BeanLoader.getInstance()).reset();   // the answers an earlier test cached
        ChannelRepository stored = new ChannelRepository();
        for (com.tortemex.news2.bean.Channel channel : stored.getAllChannels()) {
            stored.deleteChannelById(channel.getId());   // an earlier test's channels would open a page this download then replaces
        }
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        channelPage = (NormalChannelFragment) NewsTab.open(activity).currentFragment();
        page = channelPage.getView();
    }

    /** The database and the tap throttle outlive a test: the next one starts without these channels and taps. */
    @After
    public void clear() throws Exception {
        server.clear();
        ChannelRepository repository = new ChannelRepository();
        for (com.tortemex.news2.bean.Channel channel : repository.getAllChannels()) {
            repository.deleteChannelById(channel.getId());
        }
        resetTapThrottle();
    }

    private static void resetTapThrottle() throws Exception {
        java.lang.reflect.Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000000L);
    }

    /**
     * The opening's loads land first: the first page, then the refresh a first opening asks for once that page is
     * shown (each binds the list and the slider anew).
     */
    private void openingLoadsLand() throws InterruptedException {
        Screens.until(() -> asked("head", "1") >= 2);
        Screens.settle();
    }

    private int asked(String id, String pageNo) {
        int n = 0;
        synchronized (FeedRoutes.PAGES_ASKED) {
            for (Map<String, String> q : FeedRoutes.PAGES_ASKED) {
                n += id.equals(q.get("id")) && pageNo.equals(q.get("page")) ? 1 : 0;
            }
        }
        return n;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger drags the list, as laid out on the screen, down from its top by 200dp and lets go. */
    private static void pull(ChannelRecyclerList list) throws InterruptedException {
        Screens.until(() -> !list.isLayoutRequested() && !list.hasPendingAdapterUpdates());
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = 10;
        float dy = 200 * list.getResources().getDisplayMetrics().density;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** A drag down from the top of the list asks page 1 again and shows what it brings. */
    @Test
    public void pullDownAsksPage1AgainAndShowsItsRows() throws Exception {
        assertTrue(Screens.waitFor(page, "头条新闻 1"));
        openingLoadsLand();
        server.put("/channel_content/head", server.text("/channel_content/head")
                .replace("\"head_1\"", "\"head_new\"").replace("\"头条新闻 1\"", "\"刷新后的新闻\""));
        int before = asked("head", "1");
        pull(page.findViewById(R.id.channel_list));
        assertTrue(Screens.waitFor(page, "刷新后的新闻"));
        assertEquals(before + 1, asked("head", "1"));
    }

    /** A pull shows the 正在刷新… head in the window while page 1 loads again, and the page that lands closes it. */
    @Test
    public void pullShowsTheRefreshHeadUntilPage1Lands() throws Exception {
        assertTrue(Screens.waitFor(page, "头条新闻 1"));
        openingLoadsLand();
        String loading = activity.getString(R.string.header_hint_loading);
        ChannelRecyclerList list = page.findViewById(R.id.channel_list);
        assertTrue(Screens.until(() -> !Screens.shows(page, loading)));   // the opening's refresh closed its head
        int before = asked("head", "1");
        pull(list);
        assertTrue(Screens.shows(page, loading));   // the looper has not run since the pull: the page has not landed
        Screens.until(() -> asked("head", "1") > before);
        // closed once the page landed (after the 800 ms of a tip), taking no room above the rows
        assertTrue(Screens.until(() -> !Screens.shows(page, loading) && list.getHeaderView().getHeight() == 0));
    }

    @Test
    public void showsItemsOfEachTypeFromTheServer() throws Exception {
        assertTrue(Screens.waitFor(page, "头条新闻 1"));
        assertTrue(Screens.shows(page, "头条新闻 3"));   // a slide item
    }

    /** A refresh of a channel with items (as a tab tapped again asks) asks its first page once. */
    @Test
    public void refreshAsksPage1Once() throws Exception {
        assertTrue(Screens.waitFor(page, "头条新闻 1"));
        openingLoadsLand();
        int before = asked("head", "1");
        ChannelRecyclerList list = page.findViewById(R.id.channel_list);
        channelPage.pullDownRefresh(true);
        Screens.until(() -> asked("head", "1") > before && !list.isRefreshing());
        Screens.settle();   // a second ask would be on its way by now
        assertEquals(before + 1, asked("head", "1"));
        assertFalse(list.isRefreshing());   // the refreshed page ended the refresh
    }

    /** A short screen, so the last row shows only after a scroll; the pages end at the server's last. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h200dp")
    public void loadMoreAfterRefreshAppendsPage2() throws Exception {
        assertTrue(Screens.waitFor(page, "头条新闻 1"));
        ChannelRecyclerList list = page.findViewById(R.id.channel_list);
        openingLoadsLand();
        int before = asked("head", "1");
        channelPage.pullDownRefresh(true);
        Screens.until(() -> asked("head", "1") != before && channelPage.getPageManager().getPageNo() == 1);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.until(() -> asked("head", "2") != 0 && channelPage.getItems().size() >= 20);
        assertEquals(1, asked("head", "2"));
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (com.tortemex.news2.channel.entity.ChannelItemBean item : channelPage.getItems()) {
            ids.add(item.getDocumentId());
        }
        java.util.List<String> expected = new java.util.ArrayList<>();
        for (int n = 1; n <= 20; n++) {
            expected.add("head_" + n);
        }
        assertEquals(expected, ids);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);   // page 3 of the 23 items is the last
        Screens.until(() -> channelPage.getItems().size() >= 23);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.settle();   // an ask for a page past the last would be on its way by now
        assertEquals(1, asked("head", "3"));
        assertEquals(0, asked("head", "4"));
    }

    /** Each of the slider's three pages holds a picture loaded from the server (the placeholder is 8px wide). */
    private static boolean slidesShowPictures(ViewGroup slider) {
        for (int i = 0; i < slider.getChildCount(); i++) {
            android.widget.ImageView picture = slider.getChildAt(i).findViewById(R.id.thumbnail);
            if (picture.getWidth() == 0 || picture.getDrawable() == null || picture.getDrawable().getIntrinsicWidth() < 100) {
                return false;
            }
        }
        return slider.getChildCount() == 3;
    }

    /** The focus slider shows its pages' pictures, turns to the next page, and a tap on a page opens its article. */
    @Test
    public void focusSliderShowsItsPicturesTurnsAndOpensItsArticle() throws Exception {
        assertTrue(Screens.waitFor(page, "头条新闻 1"));
        openingLoadsLand();
        ChannelRecyclerList list = page.findViewById(R.id.channel_list);
        // the list lays out its last data (its header, the slider, puts its pages anew) and each page's picture loads;
        // a bind, and the header's new attach when the list lays out new data, start the 3 s turn anew: all land first
        java.util.function.BooleanSupplier laidOut =
                () -> !list.hasPendingAdapterUpdates() && slidesShowPictures(page.findViewById(R.id.parallax_view_pager));
        Screens.until(laidOut);
        Screens.settle();
        Screens.until(laidOut);
        androidx.viewpager.widget.ViewPager slider = page.findViewById(R.id.parallax_view_pager);
        for (int i = 0; i < 3; i++) {
            android.widget.ImageView picture = slider.getChildAt(i).findViewById(R.id.thumbnail);
            assertTrue(Tappable.check(picture).getHeight() > 1 && picture.getDrawable().getIntrinsicWidth() >= 100);
        }
        int before = slider.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNotEquals(before, slider.getCurrentItem());
        for (int n = 0, x = -1; n < 100 && x != slider.getScrollX(); n++) {
            x = slider.getScrollX();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            slider.computeScroll();   // as a frame does: the page slides in
        }
        View shown = null;
        for (int i = 0; i < 3; i++) {
            shown = slider.getChildAt(i).getLeft() == slider.getScrollX() ? slider.getChildAt(i) : shown;
        }
        resetTapThrottle();
        shown.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsCardDetailActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("extra.com.ifeng.news2.id").endsWith("id=head_10" + slider.getCurrentItem()));
    }

    @Test
    public void tapOnAnItemOpensItsArticle() throws Exception {
        assertTrue(Screens.waitFor(page, "头条新闻 1"));
        TextView title = find(page, "头条新闻 1");
        View row = title;
        while (!(row.getParent() instanceof ChannelRecyclerList)) {
            row = (View) row.getParent();
        }
        // taps within 400 ms of the last one are dropped; the last one may stand on an earlier test's clock
        resetTapThrottle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsCardDetailActivity.class.getName(), started.getComponent().getClassName());
    }

}
