package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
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

    private static void forgetTheLastTap() throws Exception {
        Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** An earlier test may have left follows or subscriptions behind. */
    @Before
    @After
    public void forgetState() throws Exception {
        forgetTheLastTap();
        AppConfig.subscriptionItems.clear();
        LoginState.b.clear();
        LoginState.userStates.clear();
        LoginState.subListLoaded = false;
        UserRoutes.FOLLOWED.clear();
        AppConfig.localFollowList.clear();
    }

    private static void logIn() {
        UserAccountPrefs.getInstance().saveString("token", "tok-more");
        UserAccountPrefs.getInstance().saveString("uid", "u41");
    }

    /** Routes a link of the type and url as the app does and opens the screen it starts. */
    private static <T extends Activity> T open(Class<T> screen, String type, String url) throws Exception {
        NewsServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Extension link = new Extension();
        link.setType(type);
        link.setUrl(url);
        LinkRouter.openExtensionInChannelWithBundle(host, link, 0, null, null);
        Intent opened = shadowOf(host.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    private static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    @Test
    public void manageOfMySubscriptionsListsTheSubscribedColumnsAndOpensOne() throws Exception {
        NewsServer.start();
        logIn();
        LoginState.subscribe("wm7", false);
        MySubscriptionNewActivity mine = Robolectric.buildActivity(MySubscriptionNewActivity.class).setup().get();
        mine.findViewById(R.id.my_subscription_manage).performClick();
        Intent manage = shadowOf(mine).getNextStartedActivity();
        MySubscriptionActivity page = Robolectric.buildActivity(MySubscriptionActivity.class, manage).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Harbour Weekly"));
        android.widget.ListView list = page.findViewById(R.id.dslv_listview_mysub);
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, row);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(SubscriptionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("wm7", detail.getStringExtra("id"));
    }

    @Test
    public void mySubscriptionsTabListsTheFollowedAccountsAndAddOpensTheSquare() throws Exception {
        logIn();
        UserRoutes.FOLLOWED.add("weMedia_wm8");
        MyRecSubscriptionActivity page = open(MyRecSubscriptionActivity.class, "mysubscribe", "");
        View root = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Valley Voices"));
        page.findViewById(R.id.btn_add_sub).performClick();
        Intent square = shadowOf(page).getNextStartedActivity();
        assertEquals(AddSubscriptionActivity.class.getName(), square.getComponent().getClassName());
    }

    @Test
    public void tvColumnCentreShowsTheColumnAndFollowsAndUnfollowsIt() throws Exception {
        logIn();
        TVColumnWemediaCenterActivity page = open(TVColumnWemediaCenterActivity.class, "phtvmedia", "tv3");
        View root = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Evening Bulletin"));
        followThenUnfollow(root.findViewById(R.id.tx_add_follow), "phtv_tv3");
    }

    /** Taps the follow control, then again: the server holds the follow, then no longer. */
    private static void followThenUnfollow(View control, String followId) throws Exception {
        control.performClick();
        assertTrue(waitUntil(() -> UserRoutes.FOLLOWED.contains(followId) && SubscribeManager.isFollowed(followId)));
        forgetTheLastTap();
        control.performClick();
        assertTrue(waitUntil(() -> !UserRoutes.FOLLOWED.contains(followId) && !SubscribeManager.isFollowed(followId)));
    }

    @Test
    public void mediaAccountPageFollowsAndUnfollowsTheAccount() throws Exception {
        NewsServer.start();
        logIn();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        SubscriptionDetailNewActivity.start4(app, "weMedia", "wm7", "Harbour Weekly", "", "test", null);
        SubscriptionDetailNewActivity page = Robolectric.buildActivity(SubscriptionDetailNewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Harbour lights return"));
        followThenUnfollow(page.findViewById(R.id.tx_add_follow), "weMedia_wm7");
    }

    @Test
    public void columnSquareFollowsAColumnAndUnfollowsIt() throws Exception {
        logIn();
        View root = open(ColumSubscriptionsListActivity.class, "solesquare", "").getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Valley Voices"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        followThenUnfollow(root.findViewById(R.id.check_box_content), "weMedia_wm8");
    }

    @Test
    public void qualityReadingFollowsItsChannelAndUnfollowsIt() throws Exception {
        logIn();
        QualityReadingActivity page = open(QualityReadingActivity.class, "qualityReadingList", AppConfig.SERVER + "/quality_reading");
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Tides"));
        followThenUnfollow(page.findViewById(R.id.toolbar_aggregate24_follow_iv), "source_qr1");
    }
}
