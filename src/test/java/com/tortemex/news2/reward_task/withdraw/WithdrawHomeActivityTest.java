package com.tortemex.news2.reward_task.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calrebex.news.Screens;
import com.tortemex.news2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.NewsServer;
import stubserver.routes.UserRoutes;
import unnamed.UserAccountPrefs;

/** The withdraw centre shows the balance; withdrawing the first amount opens the result, whose history link lists it; its row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawHomeActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void withdrawsAndListsTheWithdrawal() throws Exception {
        NewsServer.start();
        UserRoutes.reset();
        UserRoutes.setGold(500);
        UserAccountPrefs.getInstance().saveString("token", "tok");
        UserAccountPrefs.getInstance().saveString("uid", "u1");
        WithdrawHomeActivity home = Robolectric.buildActivity(WithdrawHomeActivity.class).setup().get();
        assertTrue(Screens.waitFor(home.getWindow().getDecorView(), "0.50元"));
        com.tortemex.news2.activity.SettingRowsTest.assertShownWithSize(home.findViewById(R.id.withdraw_rmb_num_tv));
        com.tortemex.news2.activity.SettingRowsTest.assertShownWithSize(home.findViewById(R.id.withdraw_btn_tv));
        // the page drops a tap within 800 ms of the last one; that one may be of an earlier test of this JVM
        java.lang.reflect.Field lastClick = unnamed.ClickThrottle.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -1000000L);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.withdraw_btn_tv).performClick();
        Screens.until(() -> shadowOf(home).peekNextStartedActivity() != null);   // once the server took the withdrawal
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WithdrawResultActivity.class.getName(), next.getComponent().getClassName());

        // the result page shows the server's outcome; its history link opens the history
        WithdrawResultActivity result = Robolectric.buildActivity(WithdrawResultActivity.class, next).setup().get();
        assertTrue(Screens.shows(result.getWindow().getDecorView(), "提现进行中"));
        lastClick.setLong(null, -1000000L);
        result.findViewById(R.id.withdraw_result_bottom_history_tv).performClick();
        Intent historyIntent = shadowOf(result).getNextStartedActivity();
        assertEquals(WithdrawHistoryActivity.class.getName(), historyIntent.getComponent().getClassName());
        WithdrawHistoryActivity history = Robolectric.buildActivity(WithdrawHistoryActivity.class, historyIntent).setup().get();
        View root = history.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "0.3"));
        assertTrue(Screens.shows(root, "进行中"));
        // the row's time is the withdrawal's, as a date and time
        String time = ((android.widget.TextView) root.findViewById(R.id.withdraw_history_item_time_tv)).getText().toString();
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));

        // its row opens the withdrawal's detail
        Screens.find(root, androidx.recyclerview.widget.RecyclerView.class).getChildAt(0).performClick();
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(WithdrawDetailActivity.class.getName(), detail.getComponent().getClassName());
        WithdrawDetailActivity page = Robolectric.buildActivity(WithdrawDetailActivity.class, detail).setup().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "进行中"));
        assertTrue(Screens.shows(page.getWindow().getDecorView(), "-300金币"));
    }

    /** 295 gold is worth less than 0.3 yuan: the centre's own check refuses the 0.3 withdrawal with its dialog. */
    @Test
    public void goldWorthLessThanTheAmountIsRefusedByThePage() throws Exception {
        NewsServer.start();
        UserRoutes.reset();
        UserRoutes.setGold(295);
        UserAccountPrefs.getInstance().saveString("token", "tok");
        UserAccountPrefs.getInstance().saveString("uid", "u1");
        WithdrawHomeActivity home = Robolectric.buildActivity(WithdrawHomeActivity.class).setup().get();
        assertTrue(Screens.waitFor(home.getWindow().getDecorView(), "0.29元"));
        java.lang.reflect.Field lastClick = unnamed.ClickThrottle.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -1000000L);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        com.calrebex.news.Tappable.check(home.findViewById(R.id.withdraw_btn_tv)).performClick();
        android.app.Dialog refused = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertTrue(Screens.shows(refused.getWindow().getDecorView(), home.getString(R.string.withdraw_not_enough)));
    }
}
