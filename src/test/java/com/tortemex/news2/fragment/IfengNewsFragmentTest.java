/*
 * Checks the news tab fragment over exactly two channels stored in the channel repository. Each
 * test calls open first, which empties the repository, stores Head then Tech, adds the fragment
 * under a tag in a fresh activity and idles the main looper. The view pager must then hold one
 * page per channel, and the first channel must be current with its page fragment added. The
 * current channel must change both through selectChannel and through a tap on the channel strip,
 * whose tab names must not overlap.
 */
package com.tortemex.news2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.calrebex.news.Tappable;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ChannelRepository;

/** The news tab shows the stored default channels and opens the first one's page. */
@RunWith(RobolectricTestRunner.class)
public class IfengNewsFragmentTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /**
     * Only the id and name are set, which is all the tab and these assertions read.
     */
    private static Channel channel(String id, String name) {
        Channel channel = new Channel();
        channel.setId(id);
        channel.setName(name);
        return channel;
    }

    /**
     * Kept from the last open call so the strip test can read the display density.
     */
    private FragmentActivity activity;

    /** The news tab over the stored channels Head and Tech. */
    private IfengNewsFragment open() {
        // Stored channels are removed one by one by id, so the pager count below sees only the two
        // inserted here.
        ChannelRepository repository = new ChannelRepository();
        for (Channel stored : repository.getAllChannels()) {
            repository.deleteChannelById(stored.getId());   // the database outlives a test
        }
        // The second argument is the position: Head at 0 is the channel the tests expect to be
        // current and first in the strip.
        repository.insertDefaultChannel(channel("SYLB10", "Head"), 0);
        repository.insertDefaultChannel(channel("KJ123", "Tech"), 1);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IfengNewsFragment fragment = new IfengNewsFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "bottomNavNews").commitNow();
        // Idling runs the work the fragment posted while attaching, so the pager and strip are
        // filled before the test reads them.
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    @Test
    public void showsChannelsAndFirstChannelPage() {
        IfengNewsFragment fragment = open();

        ViewPager pager = fragment.getView().findViewById(R.id.news_viewpager);
        // Any channel left over from an earlier test would make this more than 2, which is why
        // open deletes first.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("SYLB10", fragment.getCurrentChannel().getId());
        // Either page class is accepted for the first channel.
        assertTrue(fragment.currentFragment() instanceof HeadChannelFragment
                || fragment.currentFragment() instanceof NormalChannelFragment);
        assertTrue(fragment.currentFragment().isAdded());

        fragment.selectChannel("KJ123");
        assertEquals("KJ123", fragment.getCurrentChannel().getId());
    }

    /** The strip's names stand apart, and a tap on each shows its channel. */
    @Test
    public void stripNamesStandApartAndEachTapOpensItsChannel() {
        IfengNewsFragment fragment = open();
        // The strip's view holds a single container whose children are the tabs, one per channel,
        // in stored order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) fragment.getView().findViewById(R.id.channel_tab_menu)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        int[] head = new int[2];
        int[] tech = new int[2];
        View headName = Tappable.check(tabs.getChildAt(0).findViewById(R.id.title_text_view));
        headName.getLocationInWindow(head);
        Tappable.check(tabs.getChildAt(1).findViewById(R.id.title_text_view)).getLocationInWindow(tech);
        // The gap must be at least 10 dp: at density 2, a Head name at x 20 and 80 px wide needs
        // Tech to start at 20 + 80 + 20 = 120 or later.
        assertTrue(head[0] + headName.getWidth() + 10 * activity.getResources().getDisplayMetrics().density <= tech[0]);
        String[] ids = {"SYLB10", "KJ123"};
        // Tech (index 1) is tapped first, so each tap moves the current channel; tapping Head
        // first would match the channel already current and pass even if the tap did nothing.
        for (int i : new int[] {1, 0}) {
            ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);   // the strip drops taps within 1s
            Tappable.check(tabs.getChildAt(i)).performClick();
            // Idling runs the selection the click posted before the current channel is read.
            ShadowLooper.idleMainLooper();
            assertEquals(ids[i], fragment.getCurrentChannel().getId());
        }
    }
}
