/*
 * Opens each subscription screen through UserJobsMoreTest.open with the link type that routes to
 * it, then waits for a name from the server's list. The follow helper saves a token and uid, taps
 * the follow box, and waits until the server's FOLLOWED set and SubscribeManager both hold the
 * follow id. Other tests edit a stored response or add a route, then undo that in finally. After
 * each test the tap throttle's clock, the server's followed set and the local follow list are
 * reset, so no test rests on another's taps or follows.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.calrebex.news.Screens;
import com.tortemex.news2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.routes.UserRoutes;
import unnamed.ClickThrottle;
import unnamed.UserAccountPrefs;

/** The subscription screens, each opened by the link type the app routes to it: they list from the server, and a follow reaches it. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionScreensTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @After
    public void forgetTheLastTap() throws Exception {
        // lastClickTime is a static field read by reflection. Setting it far in the past lets the
        // next test's first tap pass the throttle instead of counting as the same tap as an
        // earlier one.
        Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000000L);
        UserRoutes.FOLLOWED.clear();
        unnamed.AppConfig.localFollowList.clear();
    }

    /** Logged in, waits for the account's row and taps its follow box; true once the server holds the follow. */
    private static boolean follow(Activity page, String name, String followId) throws Exception {
        // A saved token and uid make the tap act for a logged-in user.
        UserAccountPrefs.getInstance().saveString("token", "tok-sub");
        UserAccountPrefs.getInstance().saveString("uid", "u31");
        View root = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, name));
        // 500 ms of main-looper time passes before the tap, so work already posted to the main
        // thread runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // findViewById returns the first match in the tree, so the tap lands on the first follow
        // box shown.
        root.findViewById(R.id.check_box_content).performClick();
        // until the app has the answer too, so that no request of this test is left pending
        Screens.until(() -> UserRoutes.FOLLOWED.contains(followId) && unnamed.SubscribeManager.isFollowed(followId));
        return UserRoutes.FOLLOWED.contains(followId);
    }

    @Test
    public void subscriptionSquareListsAccountsAndAFollowReachesTheServer() throws Exception {
        // "weMedia_wm7" is the follow id the server must record after a tap on the row showing
        // "Harbour Weekly".
        assertTrue(follow(UserJobsMoreTest.open(AddSubscriptionActivity.class, "subsquare", ""), "Harbour Weekly", "weMedia_wm7"));
    }

    @Test
    public void columnSquareListsTheFirstCategorysColumns() throws Exception {
        View root = UserJobsMoreTest.open(ColumSubscriptionsListActivity.class, "solesquare", "").getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Valley Voices"));
    }

    @Test
    public void soleColumnListShowsTheListsColumns() throws Exception {
        // AppConfig.SERVER plus a path is the list's URL, passed as open's third argument.
        View root = UserJobsMoreTest.open(SoloColumnListActivity.class, "solecolumn", unnamed.AppConfig.SERVER + "/solo_columns").getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Tide Tables"));
    }

    @Test
    public void qualityReadingShowsTheListsArticles() throws Exception {
        View root = UserJobsMoreTest.open(QualityReadingActivity.class, "qualityReadingList", unnamed.AppConfig.SERVER + "/quality_reading").getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Tides"));
    }

    /** A category whose column list comes back empty no longer shows the columns of the category picked before it. */
    @Test
    public void anEmptyCategoryDropsTheColumnsOfTheOneBefore() throws Exception {
        stubserver.NewsServer server = stubserver.NewsServer.start();
        // The replace targets the closing "}]}}" of the category list and inserts a category "wm9"
        // before it, so wm9 becomes the last row.
        server.put("/subscription_list", server.text("/subscription_list").replace("}]}}", "},{\"id\":\"wm9\",\"name\":\"Quiet Corner\"}]}}"));
        // The route answers pid wm9 with an empty list and zero pages; for any other pid it
        // returns null.
        server.route("/subscription_category", ex -> "wm9".equals(ex.param("pid")) ? "{\"code\":200,\"data\":{\"total_page\":0,\"list\":[]}}" : null);
        try {
            Activity page = UserJobsMoreTest.open(ColumSubscriptionsListActivity.class, "solesquare", "");
            View root = page.getWindow().getDecorView();
            assertTrue(Screens.waitFor(root, "Valley Voices"));
            android.widget.ListView categories = page.findViewById(R.id.list1);
            // Position 1 is the row after the first category, whose columns include "Valley
            // Voices".
            categories.performItemClick(categories.getChildAt(1), 1, 1);
            Screens.settle();
            // The root is read only after settle, so the old columns must already be gone once the
            // empty answer has been handled.
            assertTrue(!Screens.shows(root, "Valley Voices"));
        } finally {
            server.clear();
            // The wm9 route is replaced by one that returns null for every request, so later tests
            // do not get the empty list.
            server.route("/subscription_category", ex -> null);
        }
    }

    /** A later page of the list is added under the articles already shown. */
    @Test
    public void qualityReadingsNextPageIsAddedUnderTheFirst() throws Exception {
        stubserver.NewsServer server = stubserver.NewsServer.start();
        String first = server.text("/quality_reading");
        // Page 2 is page 1 with "Tides" renamed "Currents" and q1 renamed q2, so its rows can be
        // told apart from the first page's rows.
        server.route("/quality_reading", ex -> "2".equals(ex.param("page")) ? first.replace("Tides", "Currents").replace("q1", "q2") : null);
        try {
            QualityReadingActivity page = UserJobsMoreTest.open(QualityReadingActivity.class, "qualityReadingList", unnamed.AppConfig.SERVER + "/quality_reading");
            View root = page.getWindow().getDecorView();
            assertTrue(Screens.waitFor(root, "Tides"));
            // The pager may already have asked for page 2 by itself; loadNextPage is called only
            // when "Currents" is not yet shown.
            if (!Screens.shows(root, "Currents")) {
                page.getPager().loadNextPage();
            }
            assertTrue(Screens.waitFor(root, "Currents"));
            // "Tides" still showing means page 2 was added below page 1 rather than put in its
            // place.
            assertTrue(Screens.shows(root, "Tides"));
        } finally {
            server.route("/quality_reading", ex -> null);
        }
    }

    @Test
    public void soleColumnListShowsItsColumnsPastAnEmptyEntry() throws Exception {
        stubserver.NewsServer server = stubserver.NewsServer.start();
        // A null is put first in the item array; the list must still show the columns that follow
        // it.
        server.put("/solo_columns", server.text("/solo_columns").replace("\"item\":[", "\"item\":[null,"));
        try {
            View root = UserJobsMoreTest.open(SoloColumnListActivity.class, "solecolumn", unnamed.AppConfig.SERVER + "/solo_columns").getWindow().getDecorView();
            assertTrue(Screens.waitFor(root, "Tide Tables"));
        } finally {
            server.clear();
        }
    }
}
