/*
 * Robolectric tests of a user's main page, opened by a user link or by an intent carrying the guid
 * extra, with its header and comments served by the NewsServer. Tests on one's own page log in
 * through UserJobsMoreTest.logInAs and, in finally, reset UserRoutes and clear the prefs, so the
 * deleted comment or the like does not reach the next test. One test wraps the user_main_list
 * route to count which pages are requested.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;
import unnamed.LinkRouter;

/** A "user" link opens that user's main page: the header and the user's comments come from the server. */
@RunWith(RobolectricTestRunner.class)
public class UserMainActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void userLinkShowsTheUsersHeaderAndComments() throws Exception {
        NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Extension link = new Extension();
        link.setType("user");
        // g42 is the user whose page the link opens.
        link.setmUserID("g42");
        LinkRouter.openExtension(app, link);
        // openExtension starts the page from the application, so the intent is taken from the
        // application's shadow.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(UserMainActivity.class.getName(), opened.getComponent().getClassName());

        UserMainActivity page = Robolectric.buildActivity(UserMainActivity.class, opened).setup().get();
        android.view.View root = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Harbour Reader"));
        assertTrue(Screens.waitFor(root, "The harbour reopening is good news"));
    }

    @Test
    public void ownCommentIsDeletedFromItsMenuOnOnesOwnPage() throws Exception {
        NewsServer server = NewsServer.start();
        stubserver.routes.UserRoutes.reset();
        String guid = UserJobsMoreTest.logInAs("13700137000");
        try {
            deleteFromOwnPage(server, guid);
        } finally {   // the account's comments and the login go with the test
            stubserver.routes.UserRoutes.reset();
            unnamed.UserAccountPrefs.getInstance().clearAll();
        }
    }

    private static void deleteFromOwnPage(NewsServer server, String guid) throws Exception {
        // The guid extra is the logged-in user's own, so the page is one's own, where the delete
        // menu is expected.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserMainActivity.class).putExtra("ifeng.user.main.guid", guid);
        UserMainActivity page = Robolectric.buildActivity(UserMainActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "The harbour reopening is good news"));
        page.findViewById(R.id.comment_content).performLongClick();
        // The long click opens a popup window; the latest one is taken from the application's
        // shadow and its delete entry tapped.
        android.view.View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        com.calrebex.news.Tappable.check(menu.findViewById(R.id.comment_delete)).performClick();
        // the delete's request lands on the server, then its answer on the screen
        Screens.until(() -> !ownList(server, guid).contains("The harbour reopening")
                && !Screens.shows(page.getWindow().getDecorView(), "The harbour reopening is good news"));
        String list = ownList(server, guid);
        // The fetched list is the assert message on failure; the second comment must still be
        // there, so only one was deleted.
        assertTrue(list, !list.contains("The harbour reopening") && list.contains("Ten minutes to the other bank"));
        assertTrue(!Screens.shows(page.getWindow().getDecorView(), "The harbour reopening is good news"));
    }

    /** The user's own list as the server has it. */
    private static String ownList(NewsServer server, String guid) {
        // Fetches page 1 (p2=1) of the list for guid p1 as raw text; IOException becomes
        // UncheckedIOException so the method can be called inside the Screens.until lambda.
        try (java.io.InputStream in = new java.net.URL(server.baseUrl() + "/user_main_list?p1=" + guid + "&p2=1").openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Test
    public void theFirstPageIsAskedOnce() throws Exception {
        NewsServer server = NewsServer.start();
        // The list is synchronized because the route handler adds to it while the test reads it.
        java.util.List<String> pages = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        server.route("/user_main_list", ex -> {
            pages.add(ex.param("p2"));
            // Each request's p2 page number is recorded before the usual answer from
            // UserRoutes.userMainList is returned.
            return stubserver.routes.UserRoutes.userMainList(ex);
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserMainActivity.class)
                .putExtra("ifeng.user.main.guid", "g42");
        UserMainActivity page = Robolectric.buildActivity(UserMainActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "The harbour reopening is good news"));
        // Counts requests for page 1 after the first comment has shown; a count of 2 would mean
        // the first page was asked for twice.
        assertEquals(1, java.util.Collections.frequency(pages, "1"));
    }

    @Test
    public void aLikedRowBoundAgainKeepsItsCount() throws Exception {
        NewsServer.start();
        stubserver.routes.UserRoutes.reset();
        String guid = UserJobsMoreTest.logInAs("13700137000");   // one's own page has the like hearts
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserMainActivity.class).putExtra("ifeng.user.main.guid", guid);
            android.view.View root = Robolectric.buildActivity(UserMainActivity.class, intent).setup().get().getWindow().getDecorView();
            assertTrue(Screens.waitFor(root, "The harbour reopening is good news"));
            com.tortemex.news2.widget.LikeHeartView heart = Screens.find(root, com.tortemex.news2.widget.LikeHeartView.class);
            // The single click on the like view makes the heart's count read 1.
            heart.getLikeView().onSingleClick();
            assertEquals("1", Screens.find(heart, android.widget.TextView.class).getText().toString());
            // the row scrolls away and back: the list binds it again
            Screens.find(root, androidx.recyclerview.widget.RecyclerView.class).getAdapter().notifyDataSetChanged();
            Screens.settle();
            // The heart is looked up again because the rebind may have given the row a different
            // view.
            heart = Screens.find(root, com.tortemex.news2.widget.LikeHeartView.class);
            assertEquals("1", Screens.find(heart, android.widget.TextView.class).getText().toString());
            heart.onClick(heart);   // the like goes with the test
        } finally {
            stubserver.routes.UserRoutes.reset();
            unnamed.UserAccountPrefs.getInstance().clearAll();
        }
    }
}
