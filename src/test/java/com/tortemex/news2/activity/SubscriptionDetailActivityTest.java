/*
 * Checks that following a column on its detail page lasts across openings. The test opens column
 * "c43", taps the follow toggle and finishes the page. It then reopens the page, reads the
 * toggle's selected state, and taps again to unfollow. A third opening must show the column as not
 * followed. The stub news server is started first so every opening loads against it.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tortemex.news2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;

/** A column followed on its page shows as followed when opened again; unfollowed, it no longer does. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionDetailActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /**
     * Puts the column id in the "id" extra and runs setup, so the page is created, started and
     * resumed before any view is read.
     */
    private static SubscriptionDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscriptionDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(SubscriptionDetailActivity.class, intent).setup().get();
    }

    @Test
    public void followThenUnfollow() throws Exception {
        NewsServer.start();
        SubscriptionDetailActivity page = open("c43");
        page.findViewById(R.id.if_banner_checked).performClick();
        // Finishing before reopening means the next page's selected state must come from what this
        // page stored, not from its own views.
        page.finish();

        SubscriptionDetailActivity again = open("c43");
        assertTrue(again.findViewById(R.id.if_banner_checked).isSelected());
        again.findViewById(R.id.if_banner_checked).performClick();
        again.finish();

        assertFalse(open("c43").findViewById(R.id.if_banner_checked).isSelected());
    }
}
