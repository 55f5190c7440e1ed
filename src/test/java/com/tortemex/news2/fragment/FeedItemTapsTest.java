package com.tortemex.news2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.activity.PlayVideoActivity;
import com.tortemex.news2.activity.SlideActivity;
import com.tortemex.news2.activity.TopicDetailModuleActivity;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.widget.ChannelRecyclerList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.NewsServer;
import stubserver.routes.FeedRoutes;
import unnamed.BeanLoader;
import unnamed.ChannelRepository;
import unnamed.ClickThrottle;
import unnamed.MixedCache;

/** Bound rows open nothing; taps on a channel's slide, video, topic and link items and on its bubble advert open their pages; a reason picked in the dislike pop-up removes the item. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1200dp")   // all five items on one screen
public class FeedItemTapsTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    private NewsServer server;
    private FragmentActivity activity;
    private View page;
    private NormalChannelFragment channelPage;

    @Before
    public void openChannel() throws Exception {
        server = NewsServer.start();
        server.put("/channel_content/head", server.text("/channel_content/taps"));   // the first channel shows these items
        new MixedCache(BeanLoader.getInstance()).reset();
        ChannelRepository stored = new ChannelRepository();
        for (com.tortemex.news2.bean.Channel channel : stored.getAllChannels()) {
            stored.deleteChannelById(channel.getId());   // an earlier test's channels would open a page this download then replaces
        }
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        channelPage = (NormalChannelFragment) NewsTab.open(activity).currentFragment();
        page = channelPage.getView();
        assertTrue(Screens.waitFor(page, "网页新闻 1"));   // a disliked item stays out of later loads
        java.lang.reflect.Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000000L);   // the tap throttle may stand on an earlier test's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @After
    public void clear() throws Exception {
        // the rows' line counting runs on a pool thread: it ends within this test
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(300);
        server.clear();
        ChannelRepository repository = new ChannelRepository();
        for (com.tortemex.news2.bean.Channel channel : repository.getAllChannels()) {
            repository.deleteChannelById(channel.getId());
        }
    }

    private View row(String title) {
        View row = Screens.find(page, ChannelRecyclerList.class);
        ChannelRecyclerList list = (ChannelRecyclerList) row;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.shows(list.getChildAt(i), title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private String tapAndGetStarted(String title) {
        row(title).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    /** Binding the rows opens nothing; a tap on the slide row opens the pictures of its article. */
    @Test
    public void rowsOpenOnlyWhenTappedAndASlideRowShowsItsPictures() throws Exception {
        Screens.find(page, ChannelRecyclerList.class).getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // the rows bind again, the tap throttle clear
        assertNull(shadowOf(activity).getNextStartedActivity());
        row("图集新闻 1").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideActivity.class.getName(), started.getComponent().getClassName());
        SlideActivity slides = Robolectric.buildActivity(SlideActivity.class, started).setup().get();
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager)
                ((android.view.ViewGroup) slides.findViewById(android.R.id.content)).getChildAt(0);
        Screens.until(() -> pager.getAdapter().getCount() != 0);
        assertEquals(2, pager.getAdapter().getCount());   // the two slides of taps_slide
    }

    @Test
    public void videoItemOpensTheVideoPage() {
        assertEquals(PlayVideoActivity.class.getName(), tapAndGetStarted("视频新闻 1"));
    }

    @Test
    public void topicItemOpensTheTopicPage() {
        assertEquals(TopicDetailModuleActivity.class.getName(), tapAndGetStarted("专题新闻 1"));
    }

    @Test
    public void linkItemOpensItsWebPage() {
        assertEquals(AdDetailActivity.class.getName(), tapAndGetStarted("网页新闻 1"));
    }

    /** The page's bubble advert shows over the list; a tap on it opens its link. */
    @Test
    public void bubbleAdOpensItsLink() {
        android.view.ViewGroup bubble = (android.view.ViewGroup) ((android.view.ViewGroup)
                Screens.find(page, com.tortemex.news2.widget.IfengAdsLayout.class)).getChildAt(0);
        assertTrue(bubble.isShown());
        bubble.getChildAt(0).performClick();   // its image
        assertEquals(AdDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dislikeRemovesTheItemAndReportsTheReason() throws Exception {
        // the channel's first-page loads of the opening land first: a later one would bring the row back, and a row bound
        // before the last one holds an item no longer listed
        Screens.pagesLand(() -> { });
        assertTrue(Screens.waitFor(page, "不感兴趣新闻 1"));
        FeedRoutes.DISLIKES.clear();
        row("不感兴趣新闻 1").findViewById(R.id.img_feedback_left_of_image).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(Screens.waitFor(popup.getWindow().getDecorView(), "内容重复"));
        View reason = findText(popup.getWindow().getDecorView(), "内容重复");
        ((View) reason.getParent()).performClick();   // the reason's box
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        for (ChannelItemBean item : channelPage.getItems()) {
            assertFalse("taps_doc".equals(item.getDocumentId()));
        }
        assertFalse(popup.isShowing());
        assertEquals("将减少此类内容推荐", ShadowToast.getTextOfLatestToast());
        Screens.until(() -> !FeedRoutes.DISLIKES.isEmpty());
        assertFalse(FeedRoutes.DISLIKES.isEmpty());   // the report reached the server
        assertEquals("taps_doc", FeedRoutes.DISLIKES.get(0).get("aid"));
        assertEquals("repeat", FeedRoutes.DISLIKES.get(0).get("reason"));
    }

    /** The no-reason dislike pop-up, once dismissed, no longer listens for the video's fullscreen broadcast (nor holds the screen). */
    @Test
    public void aDismissedNoReasonDislikePopupStopsListening() throws Exception {
        Dialog popup = new unnamed.DislikeNoReasonDialog(activity, 0, 0, 0, "ref", null, new ChannelItemBean(), null, 0);
        popup.show();
        popup.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        java.lang.reflect.Field receivers = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        for (Object receiver : ((java.util.Map<?, ?>) receivers.get(
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity))).keySet()) {
            assertFalse(receiver.getClass().getName().startsWith("unnamed.DislikeNoReasonDialog"));
        }
    }

    private static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
