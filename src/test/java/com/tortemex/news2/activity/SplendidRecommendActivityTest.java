/*
 * A Robolectric test checks that the splendid recommend page loads its list from the URL in the
 * extension_url extra, shows group headings and entries, and opens WeMediaListActivity with the
 * chosen channel's URL when an entry is tapped. A second test opens the page with a bare Intent
 * and expects its LoadableViewWrapper to sit in the retry state.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.calrebex.news.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;

/** The splendid picks are listed under their headings; a featured channel opens its list. */
@RunWith(RobolectricTestRunner.class)
public class SplendidRecommendActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void picksAreListedAndAFeaturedChannelOpensItsList() throws Exception {
        NewsServer server = NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplendidRecommendActivity.class)
                .putExtra("extension_url", server.baseUrl() + "/splendid_recommend");
        SplendidRecommendActivity page = Robolectric.buildActivity(SplendidRecommendActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Ferry lines of the week"));
        // The first text is an entry and the second a heading; both come from the stub's answer.
        assertTrue(Screens.shows(root, "Harbour picks"));

        ExpandableListView list = Screens.find(root, ExpandableListView.class);
        // The click goes to the list's second child at position 1 with id 1; the stub's data puts
        // the featured channel there, whose URL is expected below.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(WeMediaListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://news.example/ferry", opened.getStringExtra("extension_url"));
    }

    /** Opened with no extras at all: the page shows its retry view instead of crashing. */
    @Test
    public void anIntentWithoutExtrasShowsTheRetryView() throws Exception {
        // The Intent has no extension_url, so the page has nothing to load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplendidRecommendActivity.class);
        SplendidRecommendActivity page = Robolectric.buildActivity(SplendidRecommendActivity.class, intent).setup().get();
        com.tortemex.news2.widget.LoadableViewWrapper wrapper =
                Screens.find(page.getWindow().getDecorView(), com.tortemex.news2.widget.LoadableViewWrapper.class);
        assertEquals(com.tortemex.news2.widget.StateSwitcher.STATE_RETRY, wrapper.getState());
    }
}
