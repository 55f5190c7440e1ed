/*
 * Tests channel screens that are opened directly instead of through a pager, each one against the
 * stub news server. Fragment tests pass a Channel under the argument key that open uses, or the
 * raw strings WeMediaHomeFragment reads, and then start the load themselves with pullDownRefresh
 * or onRetry. Activity tests build the activity from an explicit Intent. Every test then looks for
 * the server's text in the window's decor view. The retry test swaps in its own route that holds
 * and fails one page, and the ad tests call the web page's script bridge object directly.
 */
package com.tortemex.news2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calrebex.news.Screens;
import com.tortemex.news2.bean.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.NewsServer;

/**
 * The channel fragments that no pager route reaches: each is opened with the channel argument the
 * channel factory gives its fragments, asked to load as the news tab asks its page, and shows what
 * the news server sends.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherChannelFragmentsTest {
    /**
     * Runs as a JUnit rule around every test in this class.
     */
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /**
     * Arguments must be set before the fragment is added. commitNow makes the fragment's view
     * exist before this returns. The decor view is returned so that text searches cover the whole
     * window and not only the fragment.
     */
    private View open(Fragment fragment, Channel channel) {
        Bundle args = new Bundle();
        args.putParcelable("extra.com.ifeng.news2.channel", channel);
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity.getWindow().getDecorView();
    }

    @Test
    public void themeChannelShowsItsThemeAndPosts() throws Exception {
        NewsServer.start();
        Channel channel = new Channel();
        channel.setId("spring");
        channel.setName("#Spring#");
        // The variable is kept so the test can call pullDownRefresh itself, because opening the
        // fragment alone is not relied on to load anything.
        ThemeChannelFragment fragment = new ThemeChannelFragment();
        View screen = open(fragment, channel);
        fragment.pullDownRefresh(false);
        assertTrue(Screens.waitFor(screen, "Theme post two"));
        // Both the post title and the count label must be on screen, so the posts and their count
        // line have both been bound.
        assertTrue(Screens.waitFor(screen, "12 讨论"));
    }

    @Test
    public void wonderfulMomentListShowsTitledMoments() throws Exception {
        NewsServer.start();
        // The activity is built from an Intent with no extras, so it has to find its list source
        // and start loading by itself.
        android.app.Activity page = Robolectric.buildActivity(com.tortemex.news2.activity.WonderfulMomentActivity.class,
                new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                        com.tortemex.news2.activity.WonderfulMomentActivity.class)).setup().get();
        View screen = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(screen, "Moment three"));
        // The assignment to ListView compiles only because ChannelList is a ListView type.
        android.widget.ListView list = Screens.find(screen, com.tortemex.news2.widget.ChannelList.class);
        // The adapter must hold exactly two rows, which ties the screen's rows to what the server
        // sent.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void weMediaListShowsTheChannelsOfItsUrl() throws Exception {
        NewsServer server = NewsServer.start();
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.tortemex.news2.activity.WeMediaListActivity.class);
        // The activity loads the list from this extra, so the stub server's /we_media_list route
        // serves it.
        intent.putExtra("extension_url", server.baseUrl() + "/we_media_list?from=test");
        intent.putExtra("title", "More media");
        View screen = Robolectric.buildActivity(com.tortemex.news2.activity.WeMediaListActivity.class, intent)
                .setup().get().getWindow().getDecorView();
        assertTrue(Screens.waitFor(screen, "Valley Voices"));
        // The title extra must show on the page as well as the loaded rows.
        assertTrue(Screens.shows(screen, "More media"));
    }

    @Test
    public void galleryChannelShowsItsSlides() throws Exception {
        NewsServer.start();
        Channel channel = new Channel();
        channel.setId("gallery");
        channel.setName("Gallery");
        // The test makes no refresh call, so the gallery fragment must start its own load once it
        // is added.
        View screen = open(new NewGalleryFragment(), channel);
        assertTrue(Screens.waitFor(screen, "Market morning"));
    }

    @Test
    public void weMediaHomeShowsTheAccountsNewestPosts() throws Exception {
        NewsServer server = NewsServer.start();
        WeMediaHomeFragment fragment = new WeMediaHomeFragment();
        Bundle args = new Bundle();
        // This fragment is given three plain strings instead of a Channel: the feed address, a tag
        // and an id.
        args.putString("ifeng.we.media.nav_url", server.baseUrl() + "/fresh_news");
        args.putString("ifeng.we.media.nav_tag", "home");
        args.putString("ifeng.we.media.cid", "wm7");
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View screen = activity.getWindow().getDecorView();
        // onRetry starts the load. The decor view is passed as the clicked view.
        fragment.onRetry(screen);
        assertTrue(Screens.waitFor(screen, "New pier opens"));
        assertTrue(Screens.shows(screen, "Harbour Weekly"));
    }

    /** A later page of the media list fails; the retry loads that page, whose channels then show. */
    @Test
    public void weMediaListRetryLoadsThePageThatFailed() throws Exception {
        NewsServer server = NewsServer.start();
        // Counts the page-2 requests so that only the second one and any later one succeed.
        java.util.concurrent.atomic.AtomicInteger secondAsked = new java.util.concurrent.atomic.AtomicInteger();
        java.util.concurrent.CountDownLatch firstPageSeen = new java.util.concurrent.CountDownLatch(1);
        server.route("/we_media_pages", ex -> {
            if ("1".equals(ex.param("page"))) {
                return "{\"status\":1,\"pageSum\":2,\"list\":[{\"id\":\"wm1\",\"name\":\"Harbour Weekly\"}]}";
            }
            // getAndIncrement returns the count from before this request. The list's own first
            // page-2 request sees 0 and falls through, and the retry's request sees 1 and gets the
            // Valley Voices page.
            if ("2".equals(ex.param("page")) && secondAsked.getAndIncrement() > 0) {
                return "{\"status\":1,\"pageSum\":2,\"list\":[{\"id\":\"wm2\",\"name\":\"Valley Voices\"}]}";
            }
            // The list asks page 2 itself as soon as page 1 lays out, its last row being shown. That first ask
            // fails only once page 1 was seen, since the retry view then takes the list's place.
            try {
                if ("2".equals(ex.param("page"))) {
                    // Blocks the server thread for up to 10 seconds. The boolean result is
                    // ignored, so if the latch never opens the request still ends after the
                    // timeout.
                    firstPageSeen.await(10, java.util.concurrent.TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                // InterruptedIOException is an IOException, so an interrupt surfaces as a failed
                // request.
                throw new java.io.InterruptedIOException();
            }
            return null;
        });
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.tortemex.news2.activity.WeMediaListActivity.class);
        intent.putExtra("extension_url", server.baseUrl() + "/we_media_pages?from=test");
        com.tortemex.news2.activity.WeMediaListActivity page =
                Robolectric.buildActivity(com.tortemex.news2.activity.WeMediaListActivity.class, intent).setup().get();
        View screen = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(screen, "Harbour Weekly"));
        // Releases the held page-2 request only after page 1 is on screen.
        firstPageSeen.countDown();
        com.tortemex.news2.widget.LoadableViewWrapper wrapper = Screens.find(screen, com.tortemex.news2.widget.LoadableViewWrapper.class);
        // Polls the wrapper until it reports the retry state, which comes after the page-2
        // failure.
        assertTrue(Screens.until(() -> wrapper.getState() == com.tortemex.news2.widget.StateSwitcher.STATE_RETRY));
        // The click sends a second page-2 request, and secondAsked is now 1, so it gets the page.
        wrapper.getRetryView().performClick();
        assertTrue(Screens.waitFor(screen, "Valley Voices"));
    }

    @Test
    public void adPageShowingItsAdLabelAgainShowsTheLabel() throws Exception {
        NewsServer.start();
        View screen = open(new DefaultAdvFragment(), new Channel());
        // The shadow returns the object the fragment registered on its WebView under the name
        // "ground". The cast relies on that object being a LocalJsInterface.
        DefaultAdvFragment.LocalJsInterface page = (DefaultAdvFragment.LocalJsInterface) org.robolectric.Shadows.shadowOf(
                Screens.find(screen, android.webkit.WebView.class)).getJavascriptInterface("ground");
        page.hideAdIcon();
        page.showAdIcon();
        // A hide followed by a show must leave the ad label visible.
        assertEquals(View.VISIBLE, screen.findViewById(com.tortemex.news2.R.id.img_ifeng_left_ad_icon).getVisibility());
    }

    @Test
    public void adPageScriptHidingTheLogoFromTheBridgeThreadHidesIt() throws Exception {
        NewsServer.start();
        View screen = open(new DefaultAdvFragment(), new Channel());
        DefaultAdvFragment.LocalJsInterface page = (DefaultAdvFragment.LocalJsInterface) org.robolectric.Shadows.shadowOf(
                Screens.find(screen, android.webkit.WebView.class)).getJavascriptInterface("ground");
        // Runs pending main-looper work so the layout exists before another thread touches it.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();   // the page is laid out
        // A one-element array lets the lambda hand a throwable back, because a lambda cannot
        // assign a local variable.
        Throwable[] failure = new Throwable[1];
        Thread bridge = new Thread(() -> {   // a page's script calls in on the web view's bridge thread
            try {
                page.hideLogo();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        bridge.start();
        // join makes the thread's work finish, and failure[0] become visible, before the checks.
        bridge.join();
        // Runs anything hideLogo posted to the main thread, so the visibility check sees its
        // effect.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, failure[0]);
        assertEquals(View.GONE, screen.findViewById(com.tortemex.news2.R.id.rl_ifeng_left_logo_layout).getVisibility());
    }
}
