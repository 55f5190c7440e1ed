/*
 * Checks that a link and a channel row open the VIP square and talk pages, and that these pages
 * show what the stub news server returns. The open helper routes a typed link through LinkRouter
 * and returns the intent the application was asked to start; the test then builds that intent into
 * a real activity. The talk test starts from a channel list, waits for the talk row and its logo,
 * clicks the row and follows the recorded intent into WeMediaTalkActivity.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.calrebex.news.Tappable;
import com.calrebex.news.Screens;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;
import unnamed.LinkRouter;

/** The VIP and we-media pages open from their links and show what the server gives them. */
@RunWith(RobolectricTestRunner.class)
public class VipAndWeMediaActivitiesTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /**
     * Builds a link of the given type and URL, requires LinkRouter.open to report true, and
     * returns the next intent the application's shadow recorded. That intent is null when the
     * router started nothing through the application.
     */
    private static Intent open(String type, String url) {
        Application app = RuntimeEnvironment.getApplication();
        Extension link = new Extension();
        link.setType(type);
        link.setUrl(url);
        assertTrue(LinkRouter.open(app, link));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void vipSquareShowsTheCardsPricedProducts() throws Exception {
        NewsServer.start();
        Intent started = open("vipsquare", "");
        assertEquals(VIPSquareActivity.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(VIPSquareActivity.class, started).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Monthly pass"));
        // The page must leave the server's unpriced pass off while the priced one shows.
        assertFalse(Screens.shows(root, "Unpriced pass"));
    }

    /** A talk row (style talk) of a channel shows its talk's logo, title, category and counts and opens the talk: its author, title and comments. */
    @Test
    public void talkRowShowsItsTalkAndOpensItsPage() throws Exception {
        NewsServer server = NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelListDetailActivity.class)
                .putExtra("extra.com.ifeng.news.id", "find_discover")
                .putExtra("extra.com.ifeng.news2.url", server.baseUrl() + "/channel_content?id=find_discover");
        Activity channel = Robolectric.buildActivity(ChannelListDetailActivity.class, intent).setup().get();
        View list = channel.getWindow().getDecorView();
        assertTrue(Screens.waitFor(list, "Which city has the best noodles"));
        assertTrue(Screens.shows(list, "Food desk") && Screens.shows(list, "340") && Screens.shows(list, "12"));
        ImageView logo = list.findViewById(com.tortemex.news2.R.id.talker_head);
        // The logo's image may load after the row's text, so the test waits for a drawable before
        // checking its size.
        Screens.until(() -> logo.getDrawable() != null);
        assertTrue(logo.isShown() && logo.getWidth() > 0 && logo.getDrawable() != null);
        // Climbs from the logo up to the row view that is a direct child of the RecyclerView,
        // which is the view that takes the row's click. If the logo were not inside a
        // RecyclerView, the climb would reach a parent that is not a View and the cast would fail.
        View row = logo;
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The intent the row click asked the channel activity to start; its class must be the talk
        // page.
        Intent started = shadowOf(channel).getNextStartedActivity();
        assertEquals(WeMediaTalkActivity.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WeMediaTalkActivity.class, started).setup().get();
        View talk = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(talk, "Wuhan's hot dry noodles at breakfast."));   // its newest comment under it
        assertTrue(Screens.shows(talk, "Which city has the best noodles") && Screens.shows(talk, "Food desk"));
        View follow = page.findViewById(com.tortemex.news2.R.id.img_follow);
        Tappable.check(follow);
        View back = page.findViewById(com.tortemex.news2.R.id.detail_back_iv);
        Tappable.check(back);
        back.performClick();
        assertTrue(page.isFinishing());
    }
}
