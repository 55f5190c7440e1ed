package com.tortemex.news2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.calrebex.news.Tappable;
import com.tortemex.news2.activity.GuideActivity;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.activity.SplashActivity;
import com.tortemex.news2.fragment.SquareFragment;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.ChannelRecyclerList;
import com.tortemex.news2.widget.controller.VideoListController;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import stubserver.NewsServer;
import com.tortemex.news2.usercenter.activity.UserCenterMainFragment;
import com.tortemex.news2.video_module.fragment.HomeVideoFragment;
import unnamed.AdDownloadTask;
import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.GuidePagerAdapter;
import unnamed.PrivacyDialogUtil;
import unnamed.SplashAdHelper;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The app's start: the privacy dialog of SplashActivity, then the tab main activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /** The server goes with the answers a test stored in it (the splash ad tests' no-upgrade answer). */
    @After
    public void stopServer() {
        NewsServer.stopServer();
    }

    @Test
    public void agreeingToPrivacyOpensTabMain() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy);
        privacy.findViewById(R.id.tv_privacy_agree).performClick();
        Intent next = waitForStartedActivity();
        assertNotNull(next);
        assertEquals(IfengTabMainActivity.class.getName(), next.getComponent().getClassName());
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertTrue(main.isInMainTab());
    }

    @Test
    public void refusingTwiceClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.tv_privacy_skip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(privacy, second);
        second.findViewById(R.id.dialog_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertFalse(PrivacyDialogUtil.isPrivacyHandled());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void bottomTabsShowTheirFragmentsAndBackTwiceExits() throws Exception {
        // the app's own tabs, offline: no splash ad, tab config or upgrade prompt from the server lands between the taps
        NewsServer.stopServer();
        IfengTabMainActivity main = openMain();
        assertTrue(Screens.shows(main.findViewById(R.id.ll_bottom_menu), main.getString(R.string.tab_video)));
        Fragment video = showTab(main, R.id.tab_menu_item_rb_video, "bottomNavVideo");
        assertTrue(video instanceof HomeVideoFragment);
        assertTrue(showTab(main, R.id.tab_menu_item_rb_live, "square") instanceof SquareFragment);
        assertTrue(showTab(main, R.id.tab_menu_item_rb_account, "bottomNavMine") instanceof UserCenterMainFragment);
        assertFalse(video.isVisible());
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void leftDrawerOpensOnTheNewsTabAndClosesByItsButtonOrBack() throws Exception {
        // with the server up the splash ad shows first, back would end it: skip it
        IfengTabMainActivity main = openMainWithSplashAd();
        main.findViewById(R.id.skip_layout).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        assertNull(ShadowToast.getLatestToast());
        drawer.openDrawer(GravityCompat.START, false);
        findText(main.findViewById(R.id.left_ad_content), main.getString(R.string.start_close)).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // on another tab the drawer cannot be pulled open
        main.findViewById(R.id.tab_menu_item_rb_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
    }

    /** The drawer slides as it is drawn: scroll it frame by frame, as drawing would. */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    /**
     * The main screen's queued dialogs come one at a time: the lock-screen guide that the start config asks for waits
     * while the dialog of the developer option that finishes activities shows, and comes once the user closes that.
     */
    @Test
    public void queuedDialogsOfTheMainScreenComeOneAtATime() throws Exception {
        boolean lockScreenEnabled = AppConfig.lockScreenEnabled;
        boolean lockScreenDefaultOn = AppConfig.lockScreenDefaultOn;
        try {
            Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "always_finish_activities", "1");
            NewsServer server = NewsServer.start();
            server.put("/upgrade_check", "{\"code\": 200, \"data\": {\"upgradeType\": 0}}");
            server.put("/splash_ad", "[]");   // no splash ad: the queue starts with the main screen
            server.put("/report", "{\"settingRemind\": \"1\", \"isLockScreen\": \"1\", \"lockScreenStatus\": \"0\"}");
            openMain();
            Screens.settle();
            Dialog leave = showing("Leave the app?");
            assertNotNull(leave);
            assertNull(showing("News on the lock screen"));
            findText(leave.getWindow().getDecorView(), "Stay").performClick();
            Screens.settle();
            assertFalse(leave.isShowing());
            assertNotNull(showing("News on the lock screen"));
        } finally {
            AppConfig.lockScreenEnabled = lockScreenEnabled;
            AppConfig.lockScreenDefaultOn = lockScreenDefaultOn;
        }
    }

    /** The dialog shown now whose window shows text. */
    private static Dialog showing(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Screens.shows(dialog.getWindow().getDecorView(), text)) {
                return dialog;
            }
        }
        return null;
    }

    /** The main screen's start config leads to its upgrade check; the server offers a new version. */
    @Test
    public void upgradeCheckOnStartPromptsTheNewVersion() throws Exception {
        NewsServer.start();
        openMain();
        Dialog prompt = waitForUpgradePrompt();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        assertTrue(Screens.shows(prompt.getWindow().getDecorView(), "Faster start-up and a new night theme."));
    }

    /** Later closes the start's upgrade prompt, and the thread that showed it ends with it. */
    @Test
    public void laterOnTheUpgradePromptEndsTheThreadThatShowedIt() throws Exception {
        NewsServer.start();
        openMain();
        Dialog prompt = waitForUpgradePrompt();
        Looper own = ((android.os.Handler) org.robolectric.util.ReflectionHelpers.getField(prompt, "mHandler")).getLooper();
        assertTrue(own.getThread().isAlive());
        // the tap reaches the prompt on its own thread, as a touch does (ahead of its first frame, which Robolectric gives no other thread)
        android.os.Handler.createAsync(own).post(() -> prompt.findViewById(R.id.tx_update_cancel).performClick());
        assertTrue(Screens.until(() -> !own.getThread().isAlive()));
        assertFalse(prompt.isShowing());
    }

    /**
     * A video played in the news list and put to full screen: the back key, as a device sends it, leaves full screen
     * (the activity asks the channel page's hook first) and shows no exit toast.
     */
    @Test
    public void backKeyLeavesTheListsFullScreenVideo() throws Exception {
        // the device is on Wi-Fi; Robolectric's player decodes nothing: the video plays as a one-minute file
        android.net.ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        IfengTabMainActivity main = openMainWithSplashAd();
        main.findViewById(R.id.skip_layout).performClick();
        ViewGroup list = Screens.find(main.findViewById(R.id.tab_content), ChannelRecyclerList.class);
        assertTrue(Screens.waitFor(list, "头条新闻 1"));
        View row = row(list, "头条新闻 5");   // the user scrolls down to the video
        // the page's own play check, 2 s after it shows or loads, and the loads it starts have run before the user taps;
        // so have the list's pages asked meanwhile (page 1 again, in its refresh, and page 2 as it scrolled): one that lands
        // binds the rows anew
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Screens.pagesLand(() -> row(list, "头条新闻 5"));   // each round the user scrolls to the row again, as bound anew
        row = row(list, "头条新闻 5");   // the row as now bound, in full view
        View mask = Tappable.check(row.findViewById(R.id.video_mask_layer));
        mask.performClick();
        assertTrue(Screens.until(() -> !mask.isShown()));
        MediaPlayerFrameLayout player = Screens.find(row, MediaPlayerFrameLayout.class);
        Tappable.check(Screens.find(player, VideoListController.class)).performClick();   // a tap on the video shows its controls
        Tappable.check(row.findViewById(R.id.fullscreen)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFullScreen());
        View decor = main.getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isFullScreen());
        assertNull(ShadowToast.getLatestToast());
    }

    /** The list's row that shows title, scrolled down to and brought to the list's top. */
    private static View row(ViewGroup list, String title) {
        for (int i = 0; i < 10 && findText(list, title) == null; i++) {
            list.scrollBy(0, 100);
        }
        View row = findText(list, title);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.scrollBy(0, row.getTop());
        return row;
    }

    private static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void splashAdFromTheServerShowsThenSkipGoesOn() throws Exception {
        IfengTabMainActivity main = openMainWithSplashAd();
        main.findViewById(R.id.skip_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isSplashAdShowing());
    }

    @Test
    public void splashAdEndsByItselfAfterItsDuration() throws Exception {
        IfengTabMainActivity main = openMainWithSplashAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(main.isSplashAdShowing());
        // the countdown runs on frames, which come as the clock moves: move it in steps, at most ten seconds
        for (int i = 0; i < 100 && main.isSplashAdShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(main.isSplashAdShowing());
    }

    /**
     * The splash asks the server for its ad and hands it to the main activity, which downloads the
     * picture (waited for while its download runs, the looper's clock stands still meanwhile) and shows it.
     */
    private static IfengTabMainActivity openMainWithSplashAd() throws Exception {
        // no upgrade offered: its prompt comes after the ad, from the check's own thread, whose window added while a
        // frame of the test went through the windows broke that iteration (ConcurrentModificationException)
        NewsServer.start().put("/upgrade_check", "{\"code\": 200, \"data\": {\"upgradeType\": 0}}");
        // the app started before: the splash ad list stored its time limit for the ad's request (the stand-in's 3 s;
        // on a first start 500 ms, which a busy machine's server can miss, and then no ad comes)
        AppSettings.setSplashAdRequestTimeout(RuntimeEnvironment.getApplication(), 3000);
        IfengTabMainActivity main = openMain();
        // the picture's loader gives up 800 ms of the looper's clock after the download began
        File cover = new File(SplashAdHelper.getSplashCacheDir(), "10001/detailImage.png");
        untilDone(cover::exists, AdDownloadTask.class.getName(), "run");
        assertTrue(Screens.waitFor(main.getWindow().getDecorView(), "跳过"));
        // the main screen's other answers land while the ad shows, the looper's clock standing still: the ad counts 3 s of
        // that clock down, which settle's usual steps could use up while a busy machine loads
        Screens.settle(Duration.ZERO);
        assertTrue(main.isSplashAdShowing());
        return main;
    }

    @Test
    public void guideEntersTheMainScreenFromItsLastPage() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        pager.setCurrentItem(GuidePagerAdapter.PAGE_COUNT - 1);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.guide_enter).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(IfengTabMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /**
     * Taps a bottom tab and returns the fragment it shows. The tab is shown with its name in full view (a tab's icon
     * once filled it and pushed the name out) before the tap.
     */
    private static Fragment showTab(IfengTabMainActivity main, int tabId, String tag) {
        // checked inline, without Tappable.check's step of the looper: the taps and back come with no time between
        View tab = main.findViewById(tabId);
        TextView name = tab.findViewById(R.id.tab_menu_tv);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(tab.isShown() && tab.getWidth() > 0 && name.getText().length() > 0);
        assertTrue(name.getGlobalVisibleRect(seen) && seen.height() == name.getHeight() && seen.width() == name.getWidth());
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(shown.isVisible());
        return shown;
    }

    /** Agrees to the privacy dialog of the splash and opens the main activity it starts. */
    public static IfengTabMainActivity openMain() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_agree).performClick();
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class, waitForStartedActivity())
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Waits for the upgrade prompt, shown in its window, which the upgrade check shows from its own thread: as
     * Screens.until does, and on while an answer is on its way to a call of the app's on a thread of its own (the
     * check's request, then the making of its prompt; a prompt's thread that loops its looper has done).
     */
    public static Dialog waitForUpgradePrompt() throws InterruptedException {
        long last = System.currentTimeMillis() + 120000;
        while (!Screens.until(() -> upgradePrompt() != null) && working("okhttp3.RealCall$AsyncCall", "execute")
                && System.currentTimeMillis() < last) {
            // the check's answer is still on its way: wait again
        }
        return upgradePrompt();
    }

    private static Dialog upgradePrompt() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // the latest dialog is known from the start of its show(): it is the prompt once shown in its window
        return latest != null && latest.findViewById(R.id.tx_update_introduction) != null && latest.isShowing()
                && latest.getWindow().getDecorView().isShown() ? latest : null;
    }

    /** Waits for the splash ad request, which answers on its own thread, and returns the activity started. */
    public static Intent waitForStartedActivity() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        untilDone(() -> next[0] != null || (next[0] = shadowOf(app).getNextStartedActivity()) != null,
                SplashActivity.class.getName(), "requestSplashAd");
        return next[0];
    }

    /**
     * Runs the main looper's due tasks until done holds, its clock standing still (no time limit of the app's runs
     * out while a slow machine works), for work of the app on a thread of its own that Screens.until does not see:
     * it gives up ten seconds after a thread last ran type's method, after two minutes at most.
     */
    public static boolean untilDone(BooleanSupplier done, String type, String method) throws InterruptedException {
        long now = System.currentTimeMillis();
        long end = now + 10000;
        for (long last = now + 120000; !done.getAsBoolean() && now < end && now < last; now = System.currentTimeMillis()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            end = working(type, method) ? System.currentTimeMillis() + 10000 : end;
        }
        return done.getAsBoolean();
    }

    /** Whether a thread runs type's method now and loops no looper (the upgrade prompt's thread loops on for good). */
    private static boolean working(String type, String method) {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            boolean runs = false;
            boolean loops = false;
            for (StackTraceElement frame : stack) {
                runs |= frame.getClassName().equals(type) && frame.getMethodName().equals(method);
                loops |= frame.getClassName().equals(Looper.class.getName()) && frame.getMethodName().equals("loop");
            }
            if (runs && !loops) {
                return true;
            }
        }
        return false;
    }

    /** The guide screen, once shown, closes without a crash. */
    @Test
    public void theGuideScreenClosesWithoutACrash() {
        org.robolectric.android.controller.ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        guide.pause().stop().destroy();
        assertTrue(guide.get().isDestroyed());
    }
}
