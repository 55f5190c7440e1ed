/*
 * Robolectric tests drive the forum screens against a stub news server that each test starts. Each
 * test builds a screen from an Intent whose "extra.com.ifeng.news2.url" extra points at a server
 * route, then waits for that route's texts in the window's view tree. The note test seeds one
 * comment with a raw HTTP POST and reads back what the app posts. The last test chains screens:
 * withText and tapRow find a row by its text, tap its clickable ancestor, and return the Intent
 * that the tap started, which builds the next screen.
 */
package com.tortemex.news2.lun_tan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.comment.NormalCommentWriteFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;
import stubserver.routes.DetailRoutes;
import unnamed.UserAccountPrefs;

/**
 * A forum community lists its notes, and a note shows its body and comments from the news server;
 * a comment written on it is posted.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteDetailTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void communityShowsItsHeadAndNotes() throws Exception {
        // The id c1 in this route's query is the community whose head and note titles are asserted
        // below.
        NewsServer server = NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityDetailActivity.class);
        intent.putExtra("extra.com.ifeng.news2.url", server.baseUrl() + "/community_detail?id=c1");
        intent.putExtra("action.com.ifeng.new2.page.statistic.bean", new PageStatisticBean());
        CommunityDetailActivity community = Robolectric.buildActivity(CommunityDetailActivity.class, intent).setup().get();
        View root = community.getWindow().getDecorView();
        // The community's head text; the two waits after it are note titles from the same
        // response.
        assertTrue(Screens.waitFor(root, "Trails and meetups"));
        assertTrue(Screens.waitFor(root, "Weekend hike report"));
        assertTrue(Screens.waitFor(root, "Which boots for winter?"));
    }

    @Test
    public void writeButtonOpensTheEditorForThisCommunity() throws Exception {
        NewsServer server = NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityDetailActivity.class);
        intent.putExtra("extra.com.ifeng.news2.url", server.baseUrl() + "/community_detail?id=c1");
        intent.putExtra("action.com.ifeng.new2.page.statistic.bean", new PageStatisticBean());
        CommunityDetailActivity community = Robolectric.buildActivity(CommunityDetailActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(community.getWindow().getDecorView(), "Trails and meetups"));
        // The write button must start the editor with the page's community id, c1, as an extra.
        community.findViewById(R.id.img_note).performClick();
        // The shadow hands back the Intent that the click recorded; with no start it is null and
        // the next line fails.
        Intent started = shadowOf(community).getNextStartedActivity();
        assertEquals(RTEditorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("c1", started.getStringExtra("extra.com.ifeng.news2.community_id"));
        // The editor's row of the community's groups to post in.
        RTEditorActivity editor = Robolectric.buildActivity(RTEditorActivity.class, started).setup().get();
        // The editor is built from the started Intent itself, so it gets the same community id
        // that the test just checked.
        assertTrue(Screens.waitFor(editor.getWindow().getDecorView(), "Trips"));
    }

    @Test
    public void noteShowsBodyAndCommentsAndPostsAComment() throws Exception {
        NewsServer server = NewsServer.start();
        // lastClickTime is static, so setLong takes null as its target; a time far in the past
        // lets this test's first tap through the throttle.
        java.lang.reflect.Field lastTap = unnamed.ClickThrottle.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, -1000000L);
        // Both resets clear earlier tests' state, so below, post 0 is the seed and post 1 is the
        // app's comment.
        DetailRoutes.reset();
        server.clear();
        // A logged-in user (token tok, uid u1) is stored before the note opens.
        UserAccountPrefs.getInstance().saveString("token", "tok");
        UserAccountPrefs.getInstance().saveString("uid", "u1");
        // Seeds one comment on docUrl post_p1 straight to the server; %20 in the form body decodes
        // to the space in "Great views".
        HttpURLConnection seed = (HttpURLConnection) new URL(server.baseUrl() + "/send_comment").openConnection();
        seed.setRequestMethod("POST");
        seed.setDoOutput(true);
        seed.getOutputStream().write("token=t1&docUrl=post_p1&content=Great%20views".getBytes(StandardCharsets.UTF_8));
        // Reading the response code sends the request; 200 means the server stored the seed.
        assertEquals(200, seed.getResponseCode());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteInfoDetailActivity.class);
        intent.putExtra("extra.com.ifeng.news2.url", server.baseUrl() + "/note_detail?id=p1");
        NoteInfoDetailActivity note = Robolectric.buildActivity(NoteInfoDetailActivity.class, intent).setup().get();
        View root = note.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "We reached the summit at noon."));
        // The seeded comment shows with the body, tying note p1 to docUrl post_p1.
        assertTrue(Screens.waitFor(root, "Great views"));

        // The writer opens as a dialog fragment, so it is looked up in the fragment manager and
        // not in the activity's views.
        note.findViewById(R.id.img_write).performClick();
        View writer = null;
        // Polls up to 10 times with 50 ms of main-looper time each, 500 ms in all; if the writer
        // never appears it stays null and the setText line throws.
        for (int i = 0; i < 10 && writer == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Fragment f : note.getSupportFragmentManager().getFragments()) {
                if (f instanceof NormalCommentWriteFragment) {
                    // The dialog's views live in its own window, apart from the activity's decor
                    // view.
                    writer = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                }
            }
        }
        ((EditText) writer.findViewById(R.id.small_video_edit)).setText("See you next time");
        writer.findViewById(R.id.submit).performClick();
        // Waits for the second post, the app's, after the seed.
        Screens.until(() -> server.posts("/send_comment").size() >= 2);
        List<NewsServer.Post> posts = server.posts("/send_comment");
        assertEquals("See you next time", posts.get(1).form().get("content"));
        // The app posts under the same docUrl as the seeded comment.
        assertEquals("post_p1", posts.get(1).form().get("docUrl"));
        assertTrue(Screens.waitFor(root, "See you next time"));
    }

    /**
     * Depth-first, parent before children: it returns the first TextView whose text equals the
     * given text, or null if none matches. contentEquals compares as a CharSequence, so styled
     * text matches too. The loop condition also checks for a ViewGroup, so a leaf view skips the
     * loop.
     */
    private static View withText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of the text as a tap finds it; the screen its link opens. */
    private static Intent tapRow(android.app.Activity screen, String text) throws InterruptedException {
        // A missing text gives null here, and the loop below then throws; the loop climbs to the
        // nearest clickable ancestor, the view that takes the tap.
        View row = withText(screen.getWindow().getDecorView(), text);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));   // a while after the last tap, as a user taps
        row.performClick();
        // Runs the work the click posted, so the start it makes is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Read from the application's shadow, which records the started Intent here.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void forumRowsOpenTheCommunityAndTheNoteTheyLinkTo() throws Exception {
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityListActivity.class);
        intent.putExtra("extra.com.ifeng.news2.url", com.tortemex.news2.Config.COMMUNITY_LIST_URL);
        android.app.Activity list = Robolectric.buildActivity(CommunityListActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(list.getWindow().getDecorView(), "Hiking club"));
        // The returned Intent must name CommunityDetailActivity and builds that page, so its
        // extras carry over to the next screen.
        Intent community = tapRow(list, "Hiking club");
        assertEquals(CommunityDetailActivity.class.getName(), community.getComponent().getClassName());
        android.app.Activity communityPage = Robolectric.buildActivity(CommunityDetailActivity.class, community).setup().get();
        assertTrue(Screens.waitFor(communityPage.getWindow().getDecorView(), "Weekend hike report"));
        // The second hop: a note row on the community page opens the note.
        Intent note = tapRow(communityPage, "Weekend hike report");
        assertEquals(NoteInfoDetailActivity.class.getName(), note.getComponent().getClassName());
        android.app.Activity notePage = Robolectric.buildActivity(NoteInfoDetailActivity.class, note).setup().get();
        assertTrue(Screens.waitFor(notePage.getWindow().getDecorView(), "We reached the summit at noon."));
    }
}
