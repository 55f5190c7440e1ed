package com.tortemex.news2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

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

    private static Channel channel(String id, String name) {
        Channel channel = new Channel();
        channel.setId(id);
        channel.setName(name);
        return channel;
    }

    @Test
    public void showsChannelsAndFirstChannelPage() {
        ChannelRepository repository = new ChannelRepository();
        repository.insertDefaultChannel(channel("SYLB10", "Head"), 0);
        repository.insertDefaultChannel(channel("KJ123", "Tech"), 1);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IfengNewsFragment fragment = new IfengNewsFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "bottomNavNews").commitNow();
        ShadowLooper.idleMainLooper();

        ViewPager pager = fragment.getView().findViewById(R.id.news_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("SYLB10", fragment.getCurrentChannel().getId());
        assertTrue(fragment.currentFragment() instanceof HeadChannelFragment
                || fragment.currentFragment() instanceof NormalChannelFragment);
        assertTrue(fragment.currentFragment().isAdded());

        fragment.selectChannel("KJ123");
        assertEquals("KJ123", fragment.getCurrentChannel().getId());
    }
}
