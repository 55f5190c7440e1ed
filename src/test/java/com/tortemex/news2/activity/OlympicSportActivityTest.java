/*
 * Opens the Olympic page with a statistics bean whose ref is "sports" and waits for the navigation
 * and medal-table texts that come from the stub server. It then checks the refresh, more and
 * floating comment buttons with Tappable.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.calrebex.news.Tappable;
import com.tortemex.news2.bean.statistics.PageStatisticBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class OlympicSportActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void theOlympicPageShowsItsNavigationFromTheServer() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        PageStatisticBean from = new PageStatisticBean();
        from.setRef("sports");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OlympicSportActivity.class)
                .putExtra("action.com.ifeng.new2.page.statistic.bean", from);
        OlympicSportActivity activity = Robolectric.buildActivity(OlympicSportActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "奖牌榜"));
        // the medal table's refresh and more, and the comment button, show their pictures
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "更新于18:30"));
        // The three views are checked but not clicked.
        Tappable.check(activity.findViewById(R.id.iv_refresh));
        Tappable.check(activity.findViewById(R.id.iv_more));
        Tappable.check(activity.findViewById(R.id.float_iv));
    }
}
