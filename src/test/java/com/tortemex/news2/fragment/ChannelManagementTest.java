package com.tortemex.news2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.calrebex.news.Tappable;
import com.tortemex.news2.AppStartTest;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.helper.ItemDragHelperCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.NewsServer;
import unnamed.ChannelRepository;
import unnamed.ChannelSyncHelper;

/** The news tab's channel button opens the channel editor, which adds, removes and reorders the stored channels. */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagementTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    private NewsServer server;

    /** An earlier test's channels stay in the channel store: this one starts without them. */
    @Before
    public void clearStoredChannels() {
        ChannelRepository repository = new ChannelRepository();
        for (com.tortemex.news2.bean.Channel channel : repository.getAllChannels()) {
            repository.deleteChannelById(channel.getId());
        }
    }

    @After
    public void clear() {
        server.clear();
        ChannelRepository repository = new ChannelRepository();
        for (Channel channel : repository.getAllChannels()) {
            repository.deleteChannelById(channel.getId());
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<String> names(List<Channel> channels) {
        List<String> names = new ArrayList<>();
        for (Channel channel : channels) {
            names.add(channel.getName());
        }
        return names;
    }

    /** The row of the editor's list that shows text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static RecyclerView openEditor(FragmentActivity activity, IfengNewsFragment news) {
        // the channel button stands beside the strip with its picture
        View button = Tappable.check(news.getView().findViewById(R.id.nav_settings_bt));
        assertNotNull(((android.widget.ImageView) button).getDrawable());
        button.performClick();
        idle();
        Fragment editor = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            editor = fragment instanceof SubscriptionChannelFragment ? fragment : editor;
        }
        RecyclerView list = editor.getView().findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The server's channels (头条 科技 体育, more: 财经 历史) are stored, as the app stores them. */
    private void storeServerChannels() throws Exception {
        server = NewsServer.start();
        ChannelSyncHelper.downloadChannels(false);
        Screens.until(() -> !new ChannelRepository().getDefaultChannels().isEmpty());
        Screens.framesComeAgain();   // as before the wait: the editor's drag takes its frames as posted
    }

    private IfengNewsFragment showNews(FragmentActivity activity) throws Exception {
        storeServerChannels();
        IfengNewsFragment news = new IfengNewsFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, news, "bottomNavNews").commitNow();
        idle();
        return news;
    }

    @Test
    public void addsRemovesAndReordersChannelsAndKeepsThem() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IfengNewsFragment news = showNews(activity);

        RecyclerView list = openEditor(activity, news);
        row(list, "财经").performClick();                        // a more channel is added
        idle();
        View header = row(list, "编辑");
        header.findViewById(R.id.edit_channel).performClick();
        idle();
        // the header reads as one row, and each channel that can be removed shows its delete mark
        assertEquals(header.findViewById(R.id.desc_channel).getTop(), header.findViewById(R.id.edit_channel).getTop());
        assertNotNull(((ImageView) Tappable.check(row(list, "科技").findViewById(R.id.subscription_del_icon))).getDrawable());
        row(list, "科技").performClick();                        // in edit mode a tap removes
        idle();
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder sports = list.getChildViewHolder(row(list, "体育"));
        RecyclerView.ViewHolder head = list.getChildViewHolder(row(list, "头条"));
        new ItemDragHelperCallback().onMove(list, sports, head);  // 体育 dragged onto 头条
        activity.findViewById(R.id.close).performClick();
        idle();

        assertEquals(Arrays.asList("体育", "头条", "财经"), names(new ChannelRepository().getDefaultChannels()));
        assertTrue(new ChannelRepository().getMoreChannels().contains(new ChannelRepository().getChannelByName("科技")));
        assertEquals("财经", news.getCurrentChannel().getName());   // the editor returns to the added channel
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) news.getView().findViewById(R.id.news_viewpager))
                .getAdapter().getCount());

        list = openEditor(activity, news);                       // opened again: the same order
        assertTrue(Screens.shows(list.getChildAt(1), "体育"));
        assertTrue(Screens.shows(list.getChildAt(2), "头条"));
        assertTrue(Screens.shows(list.getChildAt(3), "财经"));
    }

    /** A long press on a channel turns edit mode on and the channel follows the finger: moved onto 头条 it takes its place. */
    @Test
    public void longPressAndMoveReordersTheChannels() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = openEditor(activity, showNews(activity));
        list.requestLayout();
        idle();   // laid out again as the window lays it out (openEditor laid it out 1080 wide)
        View sports = row(list, "体育");
        View head = row(list, "头条");
        long down = android.os.SystemClock.uptimeMillis();
        float x = sports.getX() + sports.getWidth() / 2f;
        float y = sports.getY() + sports.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        float toX = head.getX() + head.getWidth() / 4f;   // the finger goes over 头条, past its middle
        for (int step = 1; step <= 10; step++) {
            long now = android.os.SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 10, y, 0));
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, y, 0));
        idle();

        assertEquals(Arrays.asList("体育", "头条", "科技"), names(new ChannelRepository().getDefaultChannels()));
    }

    /** A finger on the open editor's blank top, right of 关闭, reaches nothing of the news page under it. */
    @Test
    public void aTapOnTheEditorsBlankTopReachesNothingUnderIt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IfengNewsFragment news = showNews(activity);
        assertTrue(Screens.waitFor(news.getView(), "头条新闻 1"));
        Screens.pagesLand(() -> { });
        openEditor(activity, news).requestLayout();
        Screens.framesComeAgain();   // the window lays the editor out over the page
        View close = Tappable.check(activity.findViewById(R.id.close));
        int[] at = new int[2];
        close.getLocationInWindow(at);
        float x = at[0] + close.getWidth() * 3;
        float y = at[1] + close.getHeight() - 2;
        View window = activity.getWindow().getDecorView();
        long down = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("头条", news.getCurrentChannel().getName());
    }

    /**
     * On the main screen the back key, as a device sends it, closes the editor (the activity asks the hooks the
     * fragments added) instead of the exit toast, and the strip shows the channels as chosen.
     */
    @Test
    public void backKeyClosesTheEditorOnTheMainScreen() throws Exception {
        storeServerChannels();
        NewsServer.stopServer();   // the stored channels, with no splash ad or upgrade prompt over the screen
        IfengTabMainActivity main = AppStartTest.openMain();
        IfengNewsFragment news = (IfengNewsFragment) main.getSupportFragmentManager().findFragmentByTag("bottomNavNews");
        RecyclerView list = openEditor(main, news);
        row(list, "财经").performClick();
        idle();
        View decor = main.getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();

        assertNull(ShadowToast.getLatestToast());
        assertFalse(main.isFinishing());
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof SubscriptionChannelFragment);
        }
        View strip = Tappable.check(news.getView().findViewById(R.id.news_channel_menu));
        for (String name : new String[]{"头条", "科技", "体育", "财经"}) {
            assertTrue(name, Screens.shows(strip, name));
        }
        assertEquals("财经", news.getCurrentChannel().getName());
    }
}
