/*
 * Robolectric tests of the user screens, each opened the way the app opens it, on data from the
 * NewsServer the tests start. forgetState runs before and after every test and empties the static
 * login, subscription and follow state, the server's user routes and the prefs, so each test
 * starts logged out. Tests log in either with logInAs, which performs the server's SMS login, or
 * with logIn, which only writes a token and uid. open routes a link through LinkRouter and builds
 * whatever activity it started; followThenUnfollow taps a follow control twice and waits for the
 * server and SubscribeManager to agree after each tap.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calrebex.news.Screens;
import com.tortemex.news2.R;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.NewsServer;
import stubserver.routes.UserRoutes;
import unnamed.AppConfig;
import unnamed.ClickThrottle;
import unnamed.LinkRouter;
import unnamed.LoginState;
import unnamed.SubscribeManager;
import unnamed.UserAccountPrefs;

/** More screens of the user part, each opened as the app opens it, on the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsMoreTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /**
     * Sets ClickThrottle's static lastClickTime far in the past by reflection, so a tap that
     * follows soon after an earlier one in this or a previous test is not held back.
     */
    private static void forgetTheLastTap() throws Exception {
        Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000000L);
    }

    /** An earlier test may have left follows or subscriptions behind. */
    @Before
    @After
    public void forgetState() throws Exception {
        // The tap clock is reset first; refreshUserParams runs last, after clearAll, so the URL
        // user parameters are rebuilt from the emptied account.
        forgetTheLastTap();
        AppConfig.subscriptionItems.clear();
        LoginState.loginStates.clear();
        LoginState.userStates.clear();
        LoginState.subListLoaded = false;
        UserRoutes.FOLLOWED.clear();
        UserRoutes.reset();
        AppConfig.localFollowList.clear();
        UserAccountPrefs.getInstance().clearAll();
        unnamed.UrlBuilder.refreshUserParams(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** Logs in with the mobile and its SMS code at the stand-in account server, as the login page does; returns the guid. */
    public static String logInAs(String mobile) throws Exception {
        // The order matters: send_sms makes the server issue a code for the mobile, and
        // lastSmsCode reads it back for account_login.
        NewsServer server = NewsServer.start();
        read(server.baseUrl() + "/send_sms?mobile=" + mobile);
        com.google.gson.JsonObject user = com.google.gson.JsonParser.parseString(read(server.baseUrl() + "/account_login?u="
                + mobile + "&cert=" + UserRoutes.lastSmsCode(mobile))).getAsJsonObject().getAsJsonObject("data");
        // The token and guid under data go into the prefs, and refreshUserParams then makes later
        // requests carry them.
        UserAccountPrefs.getInstance().saveString("token", user.get("token").getAsString());
        UserAccountPrefs.getInstance().saveString("uid", user.get("guid").getAsString());
        unnamed.UrlBuilder.refreshUserParams(org.robolectric.RuntimeEnvironment.getApplication());
        return user.get("guid").getAsString();
    }

    private static String read(String url) throws Exception {
        // Reads the whole body as UTF-8; try-with-resources closes the stream, and any network
        // error is thrown on to the caller.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private static void logIn() {
        // Writes a fixed token and uid straight into the prefs without asking the server.
        UserAccountPrefs.getInstance().saveString("token", "tok-more");
        UserAccountPrefs.getInstance().saveString("uid", "u41");
    }

    /** Routes a link of the type and url as the app does and opens the screen it starts, which is a screen. */
    static <T extends Activity> T open(Class<T> screen, String type, String url) throws Exception {
        NewsServer.start();
        // The router is given a plain host Activity and an Extension of the given type and url,
        // with 0 and two nulls for its other arguments.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Extension link = new Extension();
        link.setType(type);
        link.setUrl(url);
        LinkRouter.openExtensionInChannelWithBundle(host, link, 0, null, null);
        // The class named by the started intent's component is built with that intent and cast to
        // screen; the cast throws ClassCastException if the router opened some other activity.
        Intent opened = shadowOf(host.getApplication()).getNextStartedActivity();
        Class<? extends Activity> started = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
        return screen.cast(Robolectric.buildActivity(started, opened).setup().get());
    }

    private static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        // Returns whether Screens.until saw the condition hold, so callers can assert on it.
        return Screens.until(done);
    }

    @Test
    public void manageOfMySubscriptionsListsTheSubscribedColumnsAndOpensOne() throws Exception {
        NewsServer.start();
        logIn();
        // wm7 is subscribed locally before the page is built, with false as the second argument.
        LoginState.subscribe("wm7", false);
        MySubscriptionNewActivity mine = Robolectric.buildActivity(MySubscriptionNewActivity.class).setup().get();
        mine.findViewById(R.id.my_subscription_manage).performClick();
        Intent manage = shadowOf(mine).getNextStartedActivity();
        MySubscriptionActivity page = Robolectric.buildActivity(MySubscriptionActivity.class, manage).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Harbour Weekly"));
        android.widget.ListView list = page.findViewById(R.id.dslv_listview_mysub);
        // Data rows follow the list's header views, so the first one sits at the header count;
        // with one header, the tap goes to position 1.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, row);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(SubscriptionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("wm7", detail.getStringExtra("id"));
    }

    @Test
    public void mySubscriptionsTabListsTheFollowedAccountsAndAddOpensTheSquare() throws Exception {
        logIn();
        // The followed set is filled before the screen opens, so its first load already holds this
        // account.
        UserRoutes.FOLLOWED.add("weMedia_wm8");
        MyRecSubscriptionActivity page = open(MyRecSubscriptionActivity.class, "mysubscribe", "");
        View root = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Valley Voices"));
        page.findViewById(R.id.btn_add_sub).performClick();
        Intent square = shadowOf(page).getNextStartedActivity();
        assertEquals(AddSubscriptionActivity.class.getName(), square.getComponent().getClassName());
        android.widget.ImageView back = (android.widget.ImageView) com.calrebex.news.Tappable.check(page.findViewById(R.id.img_back_sub));
        assertTrue(back.getDrawable() != null);
        back.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void tvColumnCentreShowsTheColumnAndFollowsAndUnfollowsIt() throws Exception {
        logIn();
        // The phtvmedia link with url tv3 opens the TV column centre, whose follow id is phtv_tv3.
        TVColumnWemediaCenterActivity page = open(TVColumnWemediaCenterActivity.class, "phtvmedia", "tv3");
        View root = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Evening Bulletin"));
        followThenUnfollow(root.findViewById(R.id.tx_add_follow), "phtv_tv3");
    }

    /** Taps the follow control, then again: the server holds the follow, then no longer. */
    private static void followThenUnfollow(View control, String followId) throws Exception {
        // Each wait needs the server's FOLLOWED set and SubscribeManager to agree, so both the
        // server and the local state are checked after each tap.
        control.performClick();
        assertTrue(waitUntil(() -> UserRoutes.FOLLOWED.contains(followId) && SubscribeManager.isFollowed(followId)));
        // Resetting the throttle between the taps keeps the second one, which comes soon after the
        // first, from being dropped.
        forgetTheLastTap();
        control.performClick();
        assertTrue(waitUntil(() -> !UserRoutes.FOLLOWED.contains(followId) && !SubscribeManager.isFollowed(followId)));
    }

    @Test
    public void mediaAccountPageFollowsAndUnfollowsTheAccount() throws Exception {
        NewsServer.start();
        logIn();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // start4 starts the page from the application, so its intent is taken from the
        // application's shadow.
        SubscriptionDetailNewActivity.start4(app, "weMedia", "wm7", "Harbour Weekly", "", "test", null);
        SubscriptionDetailNewActivity page = Robolectric.buildActivity(SubscriptionDetailNewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Harbour lights return"));
        followThenUnfollow(page.findViewById(R.id.tx_add_follow), "weMedia_wm7");
    }

    /** Two accounts followed, wm7 and then wm77: unfollowing wm77 leaves wm7 followed. */
    @Test
    public void unfollowingAnAccountLeavesTheOneWhoseIdItsIdHolds() throws Exception {
        NewsServer server = NewsServer.start();
        logIn();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The main-page body is read once and rewritten for each id, so the same page is served as
        // weMedia_wm7 and then as weMedia_wm77.
        String harbourWeekly = server.text("/wemedia_main_page");
        SubscriptionDetailNewActivity page = null;
        try {
            for (String id : new String[] {"wm7", "wm77"}) {
                server.put("/wemedia_main_page", harbourWeekly.replace("weMedia_wm7", "weMedia_" + id));
                SubscriptionDetailNewActivity.start4(app, "weMedia", id, "Harbour Weekly", "", "test", null);
                page = Robolectric.buildActivity(SubscriptionDetailNewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
                assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Harbour lights return"));
                forgetTheLastTap();
                page.findViewById(R.id.tx_add_follow).performClick();
                assertTrue(waitUntil(() -> UserRoutes.FOLLOWED.contains("weMedia_" + id) && SubscribeManager.isFollowed("weMedia_" + id)));
            }
            forgetTheLastTap();
            page.findViewById(R.id.tx_add_follow).performClick();   // wm77's page: unfollow
            // The wait ends as soon as either account reads as unfollowed; since weMedia_wm77
            // contains weMedia_wm7, an unfollow that matched ids by containment would drop wm7 too
            // and fail the next assert.
            waitUntil(() -> !SubscribeManager.isFollowed("weMedia_wm77") || !SubscribeManager.isFollowed("weMedia_wm7"));
            assertTrue(SubscribeManager.isFollowed("weMedia_wm7"));
            assertFalse(SubscribeManager.isFollowed("weMedia_wm77"));
        } finally {
            // clear runs even when an assert fails, so the rewritten body does not reach later
            // tests.
            server.clear();
        }
    }

    @Test
    public void columnSquareFollowsAColumnAndUnfollowsIt() throws Exception {
        logIn();
        View root = open(ColumSubscriptionsListActivity.class, "solesquare", "").getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Valley Voices"));
        // Half a second of main-looper time passes after the text shows, so work posted once the
        // list appears has run before the first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        followThenUnfollow(root.findViewById(R.id.check_box_content), "weMedia_wm8");
    }

    @Test
    public void qualityReadingFollowsItsChannelAndUnfollowsIt() throws Exception {
        logIn();
        // The url is the app's SERVER plus /quality_reading; this channel's follow id is
        // source_qr1.
        QualityReadingActivity page = open(QualityReadingActivity.class, "qualityReadingList", AppConfig.SERVER + "/quality_reading");
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Tides"));
        followThenUnfollow(page.findViewById(R.id.toolbar_aggregate24_follow_iv), "source_qr1");
    }

    @Test
    public void ownPageFromTheUserCentreShowsTheUsersNewNicknameAndComments() throws Exception {
        logInAs("13700137000");
        EditNickNameActivity edit = Robolectric.buildActivity(EditNickNameActivity.class).setup().get();
        ((android.widget.EditText) edit.findViewById(R.id.new_nick_name)).setText("Quay Walker");
        // The page finishes after the save, so the wait on isFinishing puts the new nickname on
        // the server before the user centre is opened.
        edit.findViewById(R.id.right).performClick();
        assertTrue(waitUntil(edit::isFinishing));
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views can be found on the next line.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new com.tortemex.news2.usercenter.activity.UserCenterMainFragment()).commitNow();
        host.findViewById(R.id.txt_personal_page).performClick();
        UserMainActivity page = Robolectric.buildActivity(UserMainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Quay Walker"));
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "The harbour reopening is good news"));
        // the older comment lies below the first on this small screen: the user scrolls to it
        androidx.recyclerview.widget.RecyclerView list = Screens.find(page.getWindow().getDecorView(),
                androidx.recyclerview.widget.RecyclerView.class);
        // The last position is the item count minus one; scrolling there binds the older comment
        // so waitFor can find it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Ten minutes to the other bank at last"));
    }

    @Test
    public void userCentreHeaderShowsTheLoggedInUsersNicknameAndCounts() throws Exception {
        logInAs("13700137000");
        UserAccountPrefs.getInstance().saveString("nickname", "Harbour Reader");
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new com.tortemex.news2.usercenter.activity.UserCenterMainFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Harbour Reader"));
        assertTrue(waitUntil(() -> "2".equals(((android.widget.TextView) host.findViewById(R.id.txt_follow_num)).getText().toString())));
        // getGlobalVisibleRect returns true only if some of the view is on screen, so each of the
        // three header views must be visible, not just present.
        for (int id : new int[]{R.id.user_nick_name, R.id.txt_follow_num, R.id.txt_fans_num}) {
            assertTrue(host.findViewById(id).getGlobalVisibleRect(new android.graphics.Rect()));
        }
    }

    @Test
    public void profilePageShowsTheUsersSavedProfile() throws Exception {
        logInAs("13700137000");
        UserInfoEditActivity page = open(UserInfoEditActivity.class, "userInfoPage", "");
        // Waiting for the address text first makes sure the profile has loaded before the job row
        // is read.
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "广东-广州"));
        assertEquals("编辑", ((android.widget.TextView) page.findViewById(R.id.user_job_txt)).getText().toString());
        assertTrue(page.findViewById(R.id.user_address_txt).getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void newUsersProfilePageGuidesThemToFillItInAndATapClosesTheGuide() throws Exception {
        // This mobile's account, unlike the other one used here, brings up the first-use guide.
        logInAs("13900001111");
        UserInfoEditActivity page = open(UserInfoEditActivity.class, "userInfoPage", "");
        // Polls until a dialog exists, then reads its first TextView; a width above zero shows it
        // was laid out.
        assertTrue(waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null));
        android.app.Dialog guide = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.TextView text = Screens.find(guide.getWindow().getDecorView(), android.widget.TextView.class);
        assertEquals(page.getString(R.string.guide_first_user_info), text.getText().toString());
        assertTrue(text.getWidth() > 0);
        text.performClick();
        assertTrue(!guide.isShowing());
    }

    @Test
    public void aRepliersNameInMyMessagesOpensTheirComments() throws Exception {
        logInAs("13700137000");
        UserMsgActivity messages = Robolectric.buildActivity(UserMsgActivity.class).setup().get();
        View root = messages.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Quay Keeper"));
        // The replier's nickname in the first message row is tapped; its started intent is built
        // as the comments page.
        root.findViewById(R.id.user_msg_nickname).performClick();
        View comments = Robolectric.buildActivity(com.tortemex.news2.usercenter.activity.UserCommentsMainActivity.class,
                shadowOf(messages).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        assertTrue(Screens.waitFor(comments, "Lovely photos of the old pier"));
    }

    /** The coin forecast page is left while its market answer is on the way: the late answer polls no more. */
    @Test
    public void aForecastPageLeftWhileItsMarketLoadsPollsNoMore() throws Exception {
        NewsServer server = NewsServer.start();
        java.util.concurrent.CountDownLatch left = new java.util.concurrent.CountDownLatch(1);
        // The handler blocks on the latch for up to ten seconds, so the market answer is still
        // pending while the page is paused, stopped and destroyed.
        server.route("/market_info", ex -> {
            try {
                left.await(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            return "{\"code\":\"200\",\"data\":{\"price\":\"5\",\"game\":{\"now_time\":\"1\",\"end_time\":\"1\"}}}";
        });
        try {
            org.robolectric.android.controller.ActivityController<MarketForecast> page = Robolectric.buildActivity(MarketForecast.class).setup();
            page.pause().stop().destroy();
            // Counting down releases the answer only after destroy, so it arrives at a page
            // already left.
            left.countDown();
            // Screens.until returns false if the condition never held, so this asserts no 102
            // message was queued on timerHandler during the wait.
            assertFalse(Screens.until(() -> page.get().timerHandler.hasMessages(102)));
        } finally {
            // The blocking handler is replaced even when an assert fails, so later tests do not
            // wait on the latch.
            server.route("/market_info", ex -> null);
        }
    }
}
