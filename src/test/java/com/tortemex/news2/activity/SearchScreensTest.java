/*
 * Each test starts NewsServer and drives one search screen. The screens are SearchNewsActivity,
 * SearchDetailActivity, SearchActivity opened by link or plain Intent, AudioSearchActivity,
 * VideoSearchActivity and SearchChannelActivity. Results are recognised by their titles, and words
 * the query must not match are checked as absent. History tests also query HistoryManager or
 * SearchHistoryDbManager directly after a clear. searchTyped is the shared flow for the audio and
 * video pages, and tests that reroute a server path restore the routes with BeansRoutes.register
 * in finally.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calrebex.news.R;
import com.calrebex.news.Screens;

import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.search.AudioSearchActivity;
import com.tortemex.news2.search.SearchActivity;
import com.tortemex.news2.search.VideoSearchActivity;
import com.tortemex.news2.widget.SearchHistoryLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;
import unnamed.HistoryManager;
import unnamed.LinkRouter;
import unnamed.SearchHistoryDbManager;

/** The search pages take a query, show what the news server finds, and keep and clear their history. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void oldSearchPageShowsResultsAndKeepsHistory() throws Exception {
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchNewsActivity.class);
        Activity page = Robolectric.buildActivity(SearchNewsActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // The hot words come from the server when the page opens, so their appearance shows the
        // page has loaded before anything is typed.
        assertTrue("hot words from the server", Screens.waitFor(root, "航天"));

        ((EditText) page.findViewById(R.id.search_input)).setText("rail");
        page.findViewById(R.id.search_button).performClick();
        assertTrue(Screens.waitFor(root, "New rail line opens along the coast"));
        assertTrue(Screens.shows(root, "Rail fares stay unchanged this year"));
        assertFalse(Screens.shows(root, "City library"));

        page.finish();
        // The second page is built from the same Intent after the first finishes, so the word it
        // shows comes from stored history, not the earlier instance.
        Activity again = Robolectric.buildActivity(SearchNewsActivity.class, intent).setup().get();
        View history = again.findViewById(R.id.history_layout);
        assertTrue(Screens.waitFor(history, "rail"));
        again.findViewById(R.id.clear_history_text).performClick();
        // The clear must both hide the history layout and empty HistoryManager's list; the second
        // check proves the store itself was cleared.
        assertEquals(View.GONE, history.getVisibility());
        assertTrue(HistoryManager.getInstance().getHistoryList().isEmpty());
    }

    @Test
    public void searchInAChannelShowsItsResults() throws Exception {
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class);
        // The query goes in the "query" extra; "library" must match the library title and nothing
        // about rail.
        intent.putExtra("query", "library");
        intent.putExtra("title", "News");
        Activity page = Robolectric.buildActivity(SearchDetailActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "City library extends its opening hours"));
        assertFalse(Screens.shows(root, "rail"));
    }

    @Test
    public void searchPageSearchesTheLinkQueryAndKeepsAndClearsHistory() throws Exception {
        NewsServer.start();
        Extension link = new Extension();
        link.setType("search");
        // A search link carries its word in the url field; LinkRouter.open returns true when it
        // handles the link.
        link.setUrl("rail");
        assertTrue(LinkRouter.open(RuntimeEnvironment.getApplication(), link));
        Activity page = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "航天"));

        // No text is typed: the action searches the word the link brought.
        page.findViewById(R.id.tv_search_action).performClick();
        assertTrue(Screens.waitFor(root, "New rail line opens along the coast"));
        assertFalse(Screens.shows(root, "City library"));

        // tx_back_search returns to the page before results, where the hot words and the history
        // layout show again.
        page.findViewById(R.id.tx_back_search).performClick();
        assertTrue(Screens.waitFor(root, "航天"));
        View history = Screens.find(root, SearchHistoryLayout.class);
        assertTrue(Screens.shows(history, "rail"));
        page.findViewById(R.id.clear_all_records).performClick();
        assertFalse(Screens.shows(history, "rail"));
        // The keyword store is queried directly, so the clear is proven to reach storage and not
        // only the view.
        assertTrue(SearchHistoryDbManager.Companion.getInstance().getSearchKeyWords(10, "news").isEmpty());
    }

    @Test
    public void searchPageOpenedWithoutAWordSearchesTheWordTyped() throws Exception {
        NewsServer.start();
        Activity page = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        ((EditText) page.findViewById(R.id.search_edit)).setText("rain");
        page.findViewById(R.id.tv_search_action).performClick();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Spring rain arrives in the north"));
    }

    /** A word typed brings the server's suggestions, one row each; a tap on a row searches it. */
    @Test
    public void suggestionOfTheWordTypedSearchesIt() throws Exception {
        NewsServer.start();
        Activity page = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        ((EditText) page.findViewById(R.id.search_edit)).setText("fare");
        View suggestions = page.findViewById(R.id.lv_recommend_search_list);
        assertTrue(Screens.waitFor(suggestions, "fares"));
        // findViewById returns the first search_item_wrapper in the tree, so the first suggestion
        // row is the one tapped.
        com.calrebex.news.Tappable.check(suggestions.findViewById(R.id.search_item_wrapper)).performClick();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Rail fares stay unchanged this year"));
        assertFalse(suggestions.isShown());
        // The tapped suggestion also replaces the typed "fare" in the search box with "fares".
        assertEquals("fares", ((EditText) page.findViewById(R.id.search_edit)).getText().toString());
    }

    /** Opens the search page of a link type, searches the word typed and returns to the page. */
    private View searchTyped(String type, Class<? extends Activity> screen, String word, String found) throws Exception {
        NewsServer.start();
        Extension link = new Extension();
        link.setType(type);
        assertTrue(LinkRouter.open(RuntimeEnvironment.getApplication(), link));
        Activity page = Robolectric.buildActivity(screen,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        ((EditText) page.findViewById(R.id.search_edit)).setText(word);
        page.findViewById(R.id.tv_search_action).performClick();
        assertTrue(Screens.waitFor(root, found));
        // The news result "New rail line opens" must not show, so the audio or video page is
        // proven to use its own results.
        assertFalse(Screens.shows(root, "New rail line opens"));
        page.findViewById(R.id.tx_back_search).performClick();
        // The page before results has appeared again once its history heading is shown.
        assertTrue(Screens.waitFor(root, "搜索历史"));
        assertTrue(Screens.shows(Screens.find(root, SearchHistoryLayout.class), word));
        return root;
    }

    @Test
    public void audioSearchShowsAudioResultsAndKeepsTheWord() throws Exception {
        searchTyped("audio_search", AudioSearchActivity.class, "rail", "Rail stories: an evening podcast");
    }

    @Test
    public void videoSearchShowsVideoResultsAndKeepsTheWord() throws Exception {
        searchTyped("video_search", VideoSearchActivity.class, "rail", "Riding the new rail line, filmed");
    }

    /** Opened with a word in its extras, as the alive notification opens it, the audio search page shows the word's results. */
    @Test
    public void audioSearchOpenedWithAWordShowsItsResults() throws Exception {
        NewsServer.start();
        // Only the "query" extra is set; the page must search that word on open without a tap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioSearchActivity.class).putExtra("query", "rail");
        Activity page = Robolectric.buildActivity(AudioSearchActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Rail stories: an evening podcast"));
    }

    /** Opened with a word in its extras, the video search page shows the word's results. */
    @Test
    public void videoSearchOpenedWithAWordShowsItsResults() throws Exception {
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSearchActivity.class).putExtra("query", "rail");
        Activity page = Robolectric.buildActivity(VideoSearchActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Riding the new rail line, filmed"));
    }

    /** The word's channel (stored by its upper-cased name) is subscribed: searched in small letters, it shows as added. */
    @Test
    public void subscribedSearchChannelShowsAsAddedForASmallLetterQuery() throws Exception {
        NewsServer.start();
        // The channel is stored as "RAIL" while the page is queried with "rail", so the match must
        // ignore letter case.
        new unnamed.ChannelRepository().addSearchChannel("RAIL", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchChannelActivity.class).putExtra("query", "rail");
        Activity page = Robolectric.buildActivity(SearchChannelActivity.class, intent).setup().get();
        android.widget.ImageView button = page.findViewById(R.id.right);
        // getCreatedFromResId compares the drawable's source resource; move_channel_selector is
        // the state the test expects for a subscribed channel.
        assertEquals(R.drawable.move_channel_selector, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    /** A later result page fails to load: the list asks for that page again, and its results show. */
    @Test
    public void failedResultPageIsAskedForAgain() throws Exception {
        NewsServer server = NewsServer.start();
        java.util.concurrent.atomic.AtomicInteger secondAsked = new java.util.concurrent.atomic.AtomicInteger();
        // unit is a format template. Its first %s fills documentId and its second the title, and
        // %1$s reuses the first argument as the link's documentId. totalPage 3 lets further pages
        // be requested.
        String unit = "[{\"type\": \"list\", \"totalPage\": 3, \"item\": [{\"documentId\": \"%s\", \"title\": \"%s\","
                + " \"link\": {\"type\": \"doc\", \"documentId\": \"%1$s\"}}]}]";
        // Page 1 always gets the first row. For any other page, the first request sees
        // getAndIncrement return 0 and gets null, the failure; every later one sees 1 or more and
        // gets the second row.
        server.route("/search_detail_channel", ex -> "1".equals(ex.param("page"))
                ? String.format(unit, "4001", "Ferry timetable changes")
                : secondAsked.getAndIncrement() > 0 ? String.format(unit, "4002", "Ferry fares stay the same") : null);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class)
                    .putExtra("query", "ferry").putExtra("title", "News");
            SearchDetailActivity<?> page = Robolectric.buildActivity(SearchDetailActivity.class, intent).setup().get();
            View root = page.getWindow().getDecorView();
            assertTrue(Screens.waitFor(root, "Ferry timetable changes"));
            page.getPageHelper().loadNextPage();
            // The wait ends once the failed second page was asked for and loading more has
            // stopped, so the next call is a fresh request.
            assertTrue(Screens.until(() -> secondAsked.get() > 0 && !page.getPageHelper().isLoadingMore()));
            // This second request for the next page makes secondAsked's count exceed 0, so the
            // server returns the second row.
            page.getPageHelper().loadNextPage();
            assertTrue(Screens.waitFor(root, "Ferry fares stay the same"));
        } finally {
            // BeansRoutes.register is run on the server in finally, so the route set above is
            // replaced whatever the outcome.
            stubserver.routes.BeansRoutes.register(server);
        }
    }

    /** Opened with no word, the search page shows the server's hot words. */
    @Test
    public void searchPageOpenedWithoutAWordShowsTheHotWords() throws Exception {
        NewsServer.start();
        Activity page = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "航天"));
    }

    /** A word searched as soon as it is typed: the suggestions asked for while typing don't cover its results. */
    @Test
    public void wordSearchedAsSoonAsTypedKeepsItsResults() throws Exception {
        NewsServer.start();
        Activity page = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        View root = page.getWindow().getDecorView();
        ((EditText) page.findViewById(R.id.search_edit)).setText("fare");
        page.findViewById(R.id.tv_search_action).performClick();
        assertTrue(Screens.waitFor(root, "Rail fares stay unchanged this year"));
        // One second of virtual time lets any delayed suggestion work for "fare" run after the
        // results have shown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Screens.settle();
        assertTrue(Screens.shows(root, "Rail fares stay unchanged this year"));
        // The results must still show, and the suggestion list must stay hidden over them.
        assertFalse(page.findViewById(R.id.lv_recommend_search_list).isShown());
    }

    /** A found row whose style names no view shows with its results. */
    @Test
    public void resultRowWhoseStyleNamesNoViewShows() throws Exception {
        NewsServer server = NewsServer.start();
        // The row's style is an empty object, so it names no view; the page must still show its
        // title.
        server.route("/search_text", ex -> "[{\"type\": \"list\", \"totalPage\": 1, \"item\": [{\"documentId\": \"4101\","
                + " \"title\": \"Harbour bridge reopens\", \"style\": {}, \"link\": {\"type\": \"doc\", \"documentId\": \"4101\"}}]}]");
        try {
            Activity page = Robolectric.buildActivity(SearchActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
            ((EditText) page.findViewById(R.id.search_edit)).setText("harbour");
            page.findViewById(R.id.tv_search_action).performClick();
            assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Harbour bridge reopens"));
        } finally {
            stubserver.routes.BeansRoutes.register(server);
        }
    }
}
