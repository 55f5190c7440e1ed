/*
 * Adds the review list fragment for the stub server's /phtv_review_list address and waits until
 * its adapter has rows. It then checks that the first page holds exactly two programmes and that
 * the first one has the server's title.
 */
package com.tortemex.news2.fragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.calrebex.news.Screens;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class PhoenixTvReviewFragmentTest {
    /**
     * Runs as a JUnit rule around every test in this class.
     */
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void reviewListShowsTheProgrammesFromTheServer() throws Exception {
        ShadowChoreographer.setPaused(true); // the loading view loops its animation
        String server = NewsServer.start().baseUrl();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // newInstance takes the list address and two strings. The fragment is added with
        // commitNow, so its list view exists for the find below.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PhoenixTvReviewFragment.Companion.newInstance(server + "/phtv_review_list", "phtv_review", "review"))
                .commitNow();
        PullRefreshRecyclerView list = Screens.find(activity.getWindow().getDecorView(), PullRefreshRecyclerView.class);
        // The boolean result is not asserted here. If the wait times out, the size check below
        // fails instead.
        Screens.until(() -> list.getAdapter().getItemCount() > 0);
        // The programmes of the first page, in the server's order.
        List<ChannelItemBean> shown = ((ChannelRecyclerAdapter) list.getAdapter()).getItems();
        // Exactly the first page's two items, read from the adapter's backing list.
        assertEquals(2, shown.size());
        assertEquals("回看：凤凰早班车 12月15日", shown.get(0).getTitle());
    }
}
