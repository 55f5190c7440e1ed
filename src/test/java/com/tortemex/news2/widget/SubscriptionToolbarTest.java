/*
 * Sets a SubscriptionToolbar as an activity's content and taps its back view, expecting the
 * activity to finish and the StatisticUtil.isBackFromPage flag to be set.
 */
package com.tortemex.news2.widget;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calrebex.news.R;
import com.tortemex.news2.util.StatisticUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The toolbar's back icon closes the page it sits on and marks the return to the page below. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionToolbarTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void backClosesThePage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        SubscriptionToolbar toolbar = new SubscriptionToolbar(page);
        page.setContentView(toolbar);
        // The flag is static and outlives a single test, so it is cleared first; a true left by
        // earlier code would otherwise pass the check.
        StatisticUtil.isBackFromPage = false;

        toolbar.findViewById(R.id.back).performClick();

        assertTrue(page.isFinishing());
        assertTrue(StatisticUtil.isBackFromPage);
    }
}
