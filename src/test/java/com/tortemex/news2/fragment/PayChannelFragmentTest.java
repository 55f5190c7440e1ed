/*
 * Tests the paid channels page, which is reached either through a "pay_channel" link or through
 * the find tab named in the server's bottom-tab config. openPayChannel writes a one-entry
 * left-menu setting, routes the link and returns the Intent that was started. The tests build
 * PayChannelActivity from that Intent, once directly and once recreated, and wait for the first
 * channel's story. clearTabs resets the static tab state and the server after each test, so one
 * test's config does not carry into the next.
 */
package com.tortemex.news2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.calrebex.news.Tappable;
import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.AppStartTest;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.activity.PayChannelActivity;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubserver.NewsServer;
import unnamed.CowResourceManager;
import unnamed.LinkRouter;

/** A "pay_channel" link opens the paid channels page, whose first channel (from the left menu setting) shows its list. */
@RunWith(RobolectricTestRunner.class)
public class PayChannelFragmentTest {
    /**
     * Runs as a JUnit rule around every test in this class.
     */
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /**
     * The tab items, the opened flag and the tab style are static state, and the find-tab test
     * changes /cow_config on the shared server. All four must be reset after each test.
     */
    @After
    public void clearTabs() throws Exception {
        CowResourceManager.CowStateAccessor.setTabItems(new ArrayList<>());
        CowResourceManager.CowStateAccessor.setCowOpened(false);
        CowResourceManager.CowStateAccessor.setTabStyle(null);
        NewsServer.start().clear();
    }

    /** Routes a pay_channel link with one menu entry (Columns) and returns the screen it starts. */
    private static Intent openPayChannel() throws Exception {
        NewsServer server = NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes the setting synchronously, so it is stored before the link is routed.
        // The one menu entry points at the stub server's /pay_channel_list.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("headLeftMenu",
                "[{\"chId\":\"pay1\",\"title\":\"Columns\",\"type\":\"normal\",\"url\":\""
                        + server.baseUrl() + "/pay_channel_list\"}]").commit();
        Extension link = new Extension();
        link.setType("pay_channel");
        // open must report the link as handled.
        assertTrue(LinkRouter.open(app, link));

        // Takes the next Intent started from the application, and checks that it targets
        // PayChannelActivity before returning it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PayChannelActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void payChannelPageShowsItsFirstChannelsItems() throws Exception {
        Activity page = Robolectric.buildActivity(PayChannelActivity.class, openPayChannel()).setup().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Paid column story 1"));
    }

    /** The server's bottom tabs name the find tab: tapped, it opens the pay channel with the shipped find menu. */
    @Test
    public void findTabOpensThePayChannelWithItsStripAndRows() throws Exception {
        NewsServer server = NewsServer.start();
        // Serves the find variant's text at /cow_config, so the bottom tabs include a find tab.
        server.put("/cow_config", server.text("/cow_config_find"));
        IfengTabMainActivity main = AppStartTest.openMain();   // privacy agreed to, as the app starts
        View find = main.findViewById(R.id.tab_menu_item_rb_generic);
        assertTrue(Screens.waitFor(find, "Find"));
        // Tappable.check runs on the tab view before it is clicked.
        Tappable.check(find);
        find.performClick();

        // The click must start PayChannelActivity. Its Intent is then used to build that page.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PayChannelActivity.class.getName(), started.getComponent().getClassName());
        View page = Robolectric.buildActivity(PayChannelActivity.class, started).setup().get().getWindow().getDecorView();
        assertTrue(Screens.waitFor(page, "Paid column story 1"));
        // Both strip titles must show next to the loaded story.
        assertTrue(Screens.shows(page, "Columns") && Screens.shows(page, "Discover"));
    }

    @Test
    public void payChannelPageStillShowsItsItemsWhenRecreated() throws Exception {
        // recreate() destroys the set-up activity and builds it again from its saved state. The
        // story must still load afterwards.
        Activity page = Robolectric.buildActivity(PayChannelActivity.class, openPayChannel()).setup().recreate().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Paid column story 1"));
    }
}
