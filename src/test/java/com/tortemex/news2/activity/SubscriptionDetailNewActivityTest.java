/*
 * Tests a media account's page as the app reaches it. Each test calls the static start4 launcher,
 * reads back the intent it started from the shadow application, and builds the page from that
 * intent against the stub news server. Each test then waits for the first tab's item text. The
 * tests check the list, the toolbar follow icon with the header collapsed, and the share card
 * built from the server's user info. Tests that change shared state, either the static local
 * follow list or a server response, undo it in a finally block.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.calrebex.news.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;

/** A media account's page, opened as the app opens it, shows its first tab's items with no scroll or retry. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionDetailNewActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void firstTabShowsItsItemsWhenShown() throws Exception {
        NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // start4 only starts the activity, so the intent is read back and the page is built with
        // exactly the extras the launcher set.
        SubscriptionDetailNewActivity.start4(app, "weMedia", "wm7", "Harbour Weekly", "", "test", null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SubscriptionDetailNewActivity.class.getName(), started.getComponent().getClassName());
        View root = Robolectric.buildActivity(SubscriptionDetailNewActivity.class, started).setup().get()
                .getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Harbour lights return"));
    }

    /** The user follows the account: with the header collapsed, the toolbar shows it followed. */
    @Test
    public void collapsedHeaderShowsAFollowedAccountAsFollowed() throws Exception {
        NewsServer.start();
        // The key "weMedia_wm7" joins, with an underscore, the type and id passed to start4 below.
        // Adding it to the static list marks the account followed before the page opens.
        com.tortemex.news2.bean.LocalFollowBean follow = new com.tortemex.news2.bean.LocalFollowBean("weMedia_wm7", true);
        unnamed.AppConfig.localFollowList.add(follow);
        try {
            Application app = RuntimeEnvironment.getApplication();
            SubscriptionDetailNewActivity.start4(app, "weMedia", "wm7", "Harbour Weekly", "", "test", null);
            SubscriptionDetailNewActivity page = Robolectric.buildActivity(SubscriptionDetailNewActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Harbour lights return"));
            ((com.google.android.material.appbar.AppBarLayout) page.findViewById(com.tortemex.news2.R.id.userinfo_main_page_appbarlayout))
                    .setExpanded(false, false);
            Screens.settle();
            android.widget.ImageView icon = page.findViewById(com.tortemex.news2.R.id.toolbar_follow_iv);
            assertEquals(com.tortemex.news2.R.drawable.iv_followed_top, shadowOf(icon.getDrawable()).getCreatedFromResId());
        } finally {
            // The same object is removed in finally, so the static list does not carry this follow
            // into later tests even when an assertion fails.
            unnamed.AppConfig.localFollowList.remove(follow);
        }
    }

    /** The user shares the page as a screenshot from its share dialog: the card names the account by its nickname. */
    @Test
    public void screenshotShareCardNamesTheAccountByItsNickname() throws Exception {
        NewsServer server = NewsServer.start();
        // The main-page response is parsed and its data.userinfo gets a nickname and an honor name
        // before being put back. This ties the card's name to the nickname field.
        com.google.gson.JsonObject page = com.google.gson.JsonParser.parseString(server.text("/wemedia_main_page")).getAsJsonObject();
        com.google.gson.JsonObject info = page.getAsJsonObject("data").getAsJsonObject("userinfo");
        info.addProperty("nickname", "Harbour Weekly");
        info.addProperty("honorName", "Gold Writer");
        server.put("/wemedia_main_page", page.toString());
        try {
            Application app = RuntimeEnvironment.getApplication();
            SubscriptionDetailNewActivity.start4(app, "weMedia", "wm7", "Harbour Weekly", "", "test", null);
            SubscriptionDetailNewActivity detail = Robolectric.buildActivity(SubscriptionDetailNewActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            assertTrue(Screens.waitFor(detail.getWindow().getDecorView(), "Harbour lights return"));
            unnamed.PrivacyDialogUtil.agreePrivacy();
            detail.findViewById(com.tortemex.news2.R.id.image_more).performClick();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.tortemex.news2.R.id.screen_share).performClick();
            // The card is a parcelable extra of the activity that the screenshot action starts;
            // its catename must hold the nickname set above.
            com.tortemex.news2.bean.ShareScreenCardBean card = shadowOf(detail).getNextStartedActivity()
                    .getParcelableExtra("com.tortemex.news2.activity.card_share_info");
            assertEquals("Harbour Weekly", card.catename);
        } finally {
            // Called in finally so the edited main-page response put above does not stay for other
            // tests, even when an assertion fails.
            server.clear();
        }
    }
}
