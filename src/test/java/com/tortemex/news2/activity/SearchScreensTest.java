package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calrebex.news.R;
import com.calrebex.news.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;
import unnamed.HistoryManager;

/** The search pages take a query, show what the news server finds, and keep and clear their history. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    @Test
    public void oldSearchPageShowsResultsAndKeepsHistory() throws Exception {
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchNewsActivity.class);
        Activity page = Robolectric.buildActivity(SearchNewsActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue("hot words from the server", Screens.waitFor(root, "航天"));

        ((EditText) page.findViewById(R.id.search_input)).setText("rail");
        page.findViewById(R.id.search_button).performClick();
        assertTrue(Screens.waitFor(root, "New rail line opens along the coast"));
        assertTrue(Screens.shows(root, "Rail fares stay unchanged this year"));
        assertFalse(Screens.shows(root, "City library"));

        page.finish();
        Activity again = Robolectric.buildActivity(SearchNewsActivity.class, intent).setup().get();
        View history = again.findViewById(R.id.history_layout);
        assertTrue(Screens.waitFor(history, "rail"));
        again.findViewById(R.id.clear_history_text).performClick();
        assertEquals(View.GONE, history.getVisibility());
        assertTrue(HistoryManager.getInstance().getHistoryList().isEmpty());
    }

    @Test
    public void searchInAChannelShowsItsResults() throws Exception {
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class);
        intent.putExtra("query", "library");
        intent.putExtra("title", "News");
        Activity page = Robolectric.buildActivity(SearchDetailActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "City library extends its opening hours"));
        assertFalse(Screens.shows(root, "rail"));
    }
}
