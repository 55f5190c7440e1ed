/*
 * Hosts RewardTaskFragment in a bare FragmentActivity, with a user marked as logged in through the
 * token and uid prefs and the user's gold set on the stub server. The first test waits until the
 * task list and the gold are shown. The second taps daily sign-in and checks the reward dialog.
 * Its button must reload the page with the gold raised. The band's text contrast is checked before
 * and after folding, and a second token must get its own untouched state. Before each tap, the
 * throttle's static last-click time is pushed back by reflection so that the tap is not dropped.
 */
package com.tortemex.news2.reward_task;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calrebex.news.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.NewsServer;
import stubserver.routes.UserRoutes;
import unnamed.UserAccountPrefs;

/** The task page lists the server's tasks and the logged-in user's gold. */
@RunWith(RobolectricTestRunner.class)
public class RewardTaskFragmentTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void showsTasksAndGold() throws Exception {
        NewsServer.start();
        // reset runs before setGold so that no earlier test's user state is left on the stub
        // server.
        UserRoutes.reset();
        UserRoutes.setGold(120);
        UserAccountPrefs.getInstance().saveString("token", "tok");
        UserAccountPrefs.getInstance().saveString("uid", "u1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist for the lookups that
        // follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RewardTaskFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        // The page's data comes from the server asynchronously, so waitFor polls rather than
        // reading once.
        assertTrue(Screens.waitFor(root, "阅读新闻"));
        assertTrue(Screens.waitFor(root, "120"));
    }

    @Test
    public void signingInShowsTheRewardAndAddsTheGold() throws Exception {
        NewsServer.start();
        UserRoutes.reset();
        UserRoutes.setGold(120);
        UserAccountPrefs.getInstance().saveString("token", "tok");
        UserAccountPrefs.getInstance().saveString("uid", "u1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RewardTaskFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        // The test waits for today's sign-in prompt before reading the band's colours.
        assertTrue(Screens.waitFor(root, "今日签到得"));
        assertSignBandReads(host);
        java.lang.reflect.Field lastClick = unnamed.ClickThrottle.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // A last-click time far in the past lets the throttle accept the next tap.
        lastClick.setLong(null, -1000000L);
        // Advancing the main looper clock by one second also moves uptime past any throttle
        // window.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        host.findViewById(com.tortemex.news2.R.id.daily_sign_btn).performClick();
        // The dialog appears only after the server's sign-in reply, which comes on another thread.
        Screens.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);   // once the server signed the user in
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // the first day's reward; its button (no reward video for a direct reward) reloads the page
        assertTrue(Screens.shows(dialog.getWindow().getDecorView(), "10"));
        Screens.find(dialog.getWindow().getDecorView(), android.widget.Button.class).performClick();
        // The first day's reward of 10 is added to 120, so the reloaded page shows 130.
        assertTrue(Screens.waitFor(root, "130"));
        assertTrue(Screens.shows(root, "明日签到得"));
        // The previous tap stored a new last-click time, so it is pushed back again.
        lastClick.setLong(null, -1000000L);
        host.findViewById(com.tortemex.news2.R.id.daily_task_sign_days_layout).performClick();   // folded
        assertSignBandReads(host);
        // another user's page shows that user's own gold and sign-in, not the first user's
        UserAccountPrefs.getInstance().saveString("token", "tok2");
        // Only the token changes and the uid stays u1, so the second page's answer depends on the
        // token.
        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        other.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RewardTaskFragment()).commitNow();
        // Seeing 120 again shows that the first user's reward of 10 was not applied to this user.
        assertTrue(Screens.waitFor(other.getWindow().getDecorView(), "120"));
        assertTrue(Screens.shows(other.getWindow().getDecorView(), "今日签到得"));
    }

    /** The sign-in band's words read on its background: contrast of at least 4.5 to 1. */
    private static void assertSignBandReads(FragmentActivity host) {
        View band = host.findViewById(com.tortemex.news2.R.id.daily_sign_layout);
        // The band's background has to be a BitmapDrawable, or the cast fails. Its pixel at (0, 0)
        // is taken as the background colour.
        int background = ((android.graphics.drawable.BitmapDrawable) band.getBackground()).getBitmap().getPixel(0, 0);
        android.widget.TextView words = host.findViewById(com.tortemex.news2.R.id.daily_task_sign_gold_label);
        // calculateContrast gives a ratio from 1 to 21 and throws if the background colour is not
        // fully opaque.
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(words.getCurrentTextColor(), background) >= 4.5);
    }
}
