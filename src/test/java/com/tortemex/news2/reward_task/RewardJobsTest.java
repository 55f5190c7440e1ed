package com.tortemex.news2.reward_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.AppStartTest;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.reward_task.ten.TenRedPacketsActivity;
import com.tortemex.news2.reward_task.withdraw.WithdrawHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.NewsServer;
import stubserver.routes.UserRoutes;
import unnamed.ChannelSyncHelper;
import unnamed.CowResourceManager;
import unnamed.TenRedPacketsState;
import unnamed.UserAccountPrefs;

/** The reward tasks from the start: the server's bottom tabs list the task tab, which opens the task page. */
@RunWith(RobolectricTestRunner.class)
public class RewardJobsTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @After
    public void clearStaticState() throws Exception {
        CowResourceManager.CowStateAccessor.setTabItems(new ArrayList<>());
        CowResourceManager.CowStateAccessor.setCowOpened(false);
        CowResourceManager.CowStateAccessor.setTabStyle(null);
        TenRedPacketsState.setShowed(false);
        ChannelSyncHelper.setChannelListener(null);
        NewsServer.start().clear();
    }

    /** Starts the app as a logged-in user; the server's tab config lists the task tab, which is tapped. */
    private IfengTabMainActivity openTaskTab() throws Exception {
        NewsServer.start();
        UserRoutes.reset();
        UserRoutes.setGold(120);
        UserAccountPrefs.getInstance().saveString("token", "tok");
        UserAccountPrefs.getInstance().saveString("uid", "u1");
        TenRedPacketsState.setShowed(false);
        IfengTabMainActivity main = AppStartTest.openMain();   // privacy agreed to, as the app starts
        // the config arrives, the tabs are built again with the server's fifth tab
        assertTrue(Screens.waitFor(main.findViewById(R.id.tab_menu_item_rb_generic), "任务"));
        main.findViewById(R.id.tab_menu_item_rb_generic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void taskTabShowsTheTasksAndTheGold() throws Exception {
        IfengTabMainActivity main = openTaskTab();
        View page = main.getSupportFragmentManager().findFragmentByTag("bottomNavTask").getView();
        assertTrue(Screens.waitFor(page, "阅读新闻"));
        assertTrue(Screens.waitFor(page, "120"));
    }

    @Test
    public void withdrawEntryOpensTheWithdrawCentre() throws Exception {
        IfengTabMainActivity main = openTaskTab();
        View page = main.getSupportFragmentManager().findFragmentByTag("bottomNavTask").getView();
        assertTrue(Screens.waitFor(page, "阅读新闻"));
        // the page drops a tap within 800 ms of the last one (the clock runs only as the test idles)
        java.lang.reflect.Field lastClick = unnamed.ClickThrottle.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, android.os.SystemClock.uptimeMillis() - 1000);
        page.findViewById(com.tortemex.news2.R.id.reward_home_withdraw_btn).performClick();
        Intent withdraw = shadowOf(main).getNextStartedActivity();
        assertEquals(WithdrawHomeActivity.class.getName(), withdraw.getComponent().getClassName());
        WithdrawHomeActivity home = Robolectric.buildActivity(WithdrawHomeActivity.class, withdraw).setup().get();
        // the user's 120 gold as cash, from the server's withdraw centre
        assertTrue(Screens.waitFor(home.getWindow().getDecorView(), "0.12元"));
    }

    @Test
    public void taskPageOpensTheTenRedPackets() throws Exception {
        IfengTabMainActivity main = openTaskTab();
        // no popup is due for this user, so the red packets' entrance plays and, at its end, opens their page
        Intent[] started = new Intent[1];
        Screens.until(() -> {   // the packets come from the server, the entrance's animation from a thread of its own
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && TenRedPacketsActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        Intent packets = started[0];
        assertEquals(TenRedPacketsActivity.class.getName(), packets.getComponent().getClassName());
        TenRedPacketsActivity page = Robolectric.buildActivity(TenRedPacketsActivity.class, packets).setup().get();
        // the day's packets from the server: none of ten opened yet
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "0/10"));
    }

    /** The daily sign-in strip, today its fourth day: the days before it show as signed, the days after as not yet. */
    @Test
    public void dailySignDaysBeforeTodayShowAsSigned() {
        DailySignAdapter adapter = new DailySignAdapter(org.robolectric.RuntimeEnvironment.getApplication(), null);
        ArrayList<com.tortemex.news2.reward_task.bean.SignItem> days = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            com.tortemex.news2.reward_task.bean.SignItem day = new com.tortemex.news2.reward_task.bean.SignItem();
            day.setDate("2026-12-1" + i);
            day.setStatus(1);
            days.add(day);
        }
        adapter.setData("2026-12-14", days);
        assertEquals(DailySignAdapter.TYPE_SIGNED, days.get(0).getLocalItemType());
        assertEquals(DailySignAdapter.TYPE_SIGNED, days.get(2).getLocalItemType());
        assertEquals(DailySignAdapter.TYPE_NOT_SIGNED, days.get(4).getLocalItemType());
    }
}
