/*
 * Subscribes column "c42" on its detail page, then stores a token and uid and opens "my
 * subscriptions". The test expects that screen to ask the stub server's /subscription route for
 * that column. The route handler records the "cids" parameter into a field that the test polls
 * until it is set. Before any of this, a helper makes sure the server runs at the address
 * AppConfig.SERVER names.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calrebex.news.Screens;
import com.tortemex.news2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;
import unnamed.AppConfig;
import unnamed.UserAccountPrefs;

/** A column subscribed on its page is asked for by "my subscriptions". */
@RunWith(RobolectricTestRunner.class)
public class MySubscriptionNewActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /**
     * The field is volatile because the route handler writes it on the server's thread while the
     * test's wait reads it.
     */
    private volatile String askedColumns;

    /** The server at AppConfig.SERVER: an earlier test of this sandbox may have started one elsewhere. */
    private static NewsServer serverOfTheApp() throws Exception {
        // If the running server's base URL differs from AppConfig.SERVER, it is stopped and the
        // news.server property is set to that address before start is called again.
        if (!AppConfig.SERVER.equals(NewsServer.start().baseUrl())) {
            NewsServer.stopServer();
            System.setProperty("news.server", AppConfig.SERVER);
        }
        return NewsServer.start();
    }

    @Test
    public void subscribedColumnIsListed() throws Exception {
        NewsServer server = serverOfTheApp();
        server.route("/subscription", ex -> {
            askedColumns = ex.param("cids");
            // The reply is a success status with an empty list, so the test depends only on what
            // was asked, not on what is shown.
            return "{\"status\":1,\"list\":[]}";
        });
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), SubscriptionDetailActivity.class).putExtra("id", "c42");
        SubscriptionDetailActivity page = Robolectric.buildActivity(SubscriptionDetailActivity.class, detail).setup().get();
        page.findViewById(R.id.if_banner_checked).performClick();
        // The detail page is finished before the subscription list opens.
        page.finish();

        UserAccountPrefs.getInstance().saveString("token", "tok");
        UserAccountPrefs.getInstance().saveString("uid", "u1");
        Robolectric.buildActivity(MySubscriptionNewActivity.class).setup();
        Screens.until(() -> askedColumns != null);
        assertEquals("c42", askedColumns);
    }
}
