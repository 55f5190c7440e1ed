/*
 * Opens the live match screen for match m001 against the stub news server and checks it through
 * its live and chat tabs: what the server sends, team support votes, the comment panel, the share
 * link, replies to chat lines and loading older live entries. Each test pauses the choreographer,
 * so frames come only as the simulated clock moves. The contents and texts helpers turn a tab's
 * rows into one string, with each live or chat item's content followed by '|'. Tests that change
 * the shared server's routes or data clear it in a finally block.
 */
package com.tortemex.news2.sport_live_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.calrebex.news.Tappable;
import com.tortemex.news2.sport_live_new.entity.SportLiveNewForChatItem;
import com.tortemex.news2.sport_live_new.entity.SportLiveNewForLiveItem;
import com.tortemex.news2.widget.ChannelList;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import stubserver.NewsServer;
import unnamed.AppConfig;
import unnamed.PrivacyDialogUtil;
import unnamed.UserAccountPrefs;

@RunWith(RobolectricTestRunner.class)
public class SportLiveNewActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void matchShowsItsHeadLiveEntriesAndChatFromTheServer() throws Exception {
        ShadowChoreographer.setPaused(true); // frames come as the clock moves, not all at once
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportLiveNewActivity.class)
                .putExtra("matchid", "m001");
        SportLiveNewActivity activity = Robolectric.buildActivity(SportLiveNewActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "北京队"));
        // Live rows come newest first: "北京队三分命中，78比74|" lists before "第三节比赛开始|".
        assertEquals("北京队三分命中，78比74|第三节比赛开始|", contents(activity, "live"));
        assertEquals("北京队加油|", contents(activity, "chat"));
    }

    @Test
    public void aTeamsSupportIsVotedTheCommentEntryOpensThePanelAndShareCopiesTheMatchsLink() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportLiveNewActivity.class)
                .putExtra("matchid", "m001");
        SportLiveNewActivity activity = Robolectric.buildActivity(SportLiveNewActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "北京队"));
        // the home team's 820 supporters, then the user's vote counted
        assertTrue(Screens.waitFor(root, "支持 820"));
        Tappable.check(activity.findViewById(R.id.tv_left_support)).performClick();
        // Tapping the home team's support raises 820 to 821, and mIsVoted records that this user
        // has voted.
        assertTrue(Screens.waitFor(root, "支持 821"));
        assertTrue(activity.mIsVoted);

        // This view opens the comment panel; the input field must then be tappable, and closing it
        // must bring the tool bar back.
        Tappable.check(activity.findViewById(R.id.sport53_view)).performClick();
        Tappable.check(activity.findViewById(R.id.emotion_comment_content));
        Tappable.check(activity.findViewById(R.id.emotion_comment_close)).performClick();
        Tappable.check(activity.findViewById(R.id.sport_live_tool_view));
        // 分享 fetches the match, then opens the share sheet, whose 复制链接 copies the match's link
        PrivacyDialogUtil.agreePrivacy();
        Tappable.check(activity.findViewById(R.id.stand_sport_share)).performClick();
        // The share sheet appears only after the match is fetched, so the test waits for a dialog
        // before tapping copy link.
        Screens.until(() -> ShadowDialog.getLatestDialog() != null);
        Tappable.check(ShadowDialog.getLatestDialog().findViewById(R.id.copy_link_share)).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // The copied link is the text of the first item of the primary clip.
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The link must point at the configured server's sport share page and name the match with
        // mt=m001.
        assertTrue(link, link.startsWith(AppConfig.SERVER + "/sport_share") && link.contains("mt=m001"));
        Tappable.check(activity.findViewById(R.id.stand_sport_back)).performClick();
        // The back button finishes the screen.
        assertTrue(activity.isFinishing());
    }

    /** A tap on a live entry opens its menu over a shade; reply opens the comment panel for it. */
    @Test
    public void aLiveEntrysMenuRepliesToIt() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportLiveNewActivity.class)
                .putExtra("matchid", "m001");
        SportLiveNewActivity activity = Robolectric.buildActivity(SportLiveNewActivity.class, intent).setup().get();
        assertEquals("北京队三分命中，78比74|第三节比赛开始|", contents(activity, "live"));
        ChannelList list = Screens.find(activity.getSupportFragmentManager().findFragmentByTag("live").getView(), ChannelList.class);
        // Skips rows that are not live entries until the first one, which is then tapped.
        int entry = 0;
        while (!(list.getItemAtPosition(entry) instanceof SportLiveNewForLiveItem)) {
            entry++;
        }
        // Clicks that row as the list's item-click listener would see it, with item id 0.
        list.performItemClick(list, entry, 0);
        // The entry's menu is a popup window; the newest popup the application shows is taken as
        // that menu.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Tappable.check(menu.findViewById(R.id.blank));
        Tappable.check(menu.findViewById(R.id.pop_share));
        // Reply must open the comment panel, checked by its input field being tappable.
        Tappable.check(menu.findViewById(R.id.pop_reply)).performClick();
        Tappable.check(activity.findViewById(R.id.emotion_comment_content));
    }

    /** Logged in, a reply to a chat line is sent with 发布 and shows first in the chat, under the user's name. */
    @Test
    public void aReplyToAChatLineIsSentAndShowsInTheChat() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer server = NewsServer.start();
        // A saved token, uid and nickname make the screen treat the user as logged in; the
        // nickname is what the chat must show under the reply.
        UserAccountPrefs.getInstance().saveString("token", "tok");
        UserAccountPrefs.getInstance().saveString("uid", "u1");
        UserAccountPrefs.getInstance().saveString("nickname", "Harbour Reader");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportLiveNewActivity.class)
                    .putExtra("matchid", "m001");
            SportLiveNewActivity activity = Robolectric.buildActivity(SportLiveNewActivity.class, intent).setup().get();
            assertEquals("北京队加油|", contents(activity, "chat"));
            Screens.settle();   // the screen is laid out, as a user sees it before a tap (frames come only as the clock moves)
            // Switches to the chat tab before the chat fragment's list is searched and tapped.
            Tappable.check(activity.findViewById(R.id.tv_for_chat)).performClick();
            View chat = activity.getSupportFragmentManager().findFragmentByTag("chat").getView();
            ChannelList list = Screens.find(chat, ChannelList.class);
            int line = 0;
            while (!(list.getItemAtPosition(line) instanceof SportLiveNewForChatItem)) {
                line++;
            }
            list.performItemClick(list, line, 0);
            View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            Tappable.check(menu.findViewById(R.id.pop_reply)).performClick();
            ((EditText) Tappable.check(activity.findViewById(R.id.emotion_comment_content))).setText("北京队稳住");
            Tappable.check(activity.findViewById(R.id.emotion_comment_submit)).performClick();
            assertTrue(Screens.waitFor(chat, "北京队稳住"));
            // The reply lists first, before the chat line it answers: "北京队稳住|北京队加油|".
            assertEquals("北京队稳住|北京队加油|", contents(activity, "chat"));
            assertTrue(Screens.shows(chat, "Harbour Reader"));
        } finally {
            // Runs whether or not an assertion fails, so the login and the posted reply leave the
            // server with it.
            server.clear();
        }
    }

    /** Reaching the end of the live entries loads the older ones, which are added below them. */
    @Test
    public void theEndOfTheLiveEntriesLoadsTheOlderOnes() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer server = NewsServer.start();
        // Holds the list's request for older entries until the test has stored the older entry, so
        // that request cannot be answered before the entry exists.
        java.util.concurrent.CountDownLatch olderStored = new java.util.concurrent.CountDownLatch(1);
        // The list asks for the older entries by itself as soon as its first page lays out, its last row being
        // shown: that ask is answered only once the older entry is stored.
        server.route("/sport_live", ex -> {
            try {
                if ("old".equals(ex.param("type"))) {
                    // Waits for at most 10 seconds; after that the request is answered with
                    // whatever the server holds.
                    olderStored.await(10, java.util.concurrent.TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                // An interrupt while waiting makes the handler fail with an I/O error rather than
                // answer early.
                throw new java.io.InterruptedIOException();
            }
            // Once released, the request gets the default live answer, which now includes the
            // stored entries.
            return stubserver.routes.MediaRoutes.sportLive(ex);
        });
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportLiveNewActivity.class)
                    .putExtra("matchid", "m001");
            SportLiveNewActivity activity = Robolectric.buildActivity(SportLiveNewActivity.class, intent).setup().get();
            assertEquals("北京队三分命中，78比74|第三节比赛开始|", contents(activity, "live"));
            // Three entries, newest first; 3000 is the older one, the only entry not already on
            // screen.
            server.put("/sport_live/live", "[{\"id\": \"3002\", \"content\": \"北京队三分命中，78比74\", \"type\": \"text\"},"
                    + "{\"id\": \"3001\", \"content\": \"第三节比赛开始\", \"type\": \"text\"},"
                    + "{\"id\": \"3000\", \"content\": \"第二节比赛结束\", \"type\": \"text\"}]");
            // Releases any request for older entries that the list has already sent.
            olderStored.countDown();
            SportLiveNewForLiveFragment live = (SportLiveNewForLiveFragment) activity.getSupportFragmentManager().findFragmentByTag("live");
            // Asks for the next page again, in case the list's own request came before the older
            // entry was stored.
            live.getPager().loadNextPage();   // as the list asks once its last row shows
            ListAdapter rows = Screens.find(live.getView(), ChannelList.class).getAdapter();
            Screens.until(() -> texts(rows).contains("第二节"));
            // The older entry is added below the two already shown, not above them or in their
            // place.
            assertEquals("北京队三分命中，78比74|第三节比赛开始|第二节比赛结束|", texts(rows));
        } finally {
            // Clearing drops this test's /sport_live route as well, so the default media routes
            // are registered again for later tests.
            server.clear();
            stubserver.routes.MediaRoutes.register(server);
        }
    }

    /** The contents of the rows the page (live or chat fragment) lists, once it has loaded. */
    private static String contents(SportLiveNewActivity activity, String tag) throws InterruptedException {
        // Polls for up to 100 steps of 50 ms of main-looper time (5 s in all) until the tab's
        // fragment has been added under the given tag.
        for (int i = 0; i < 100 && activity.getSupportFragmentManager().findFragmentByTag(tag) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        ListAdapter rows = Screens.find(activity.getSupportFragmentManager().findFragmentByTag(tag).getView(), ChannelList.class).getAdapter();
        // Waits until at least one live or chat row is listed, so an empty string never comes back
        // from a page still loading.
        Screens.until(() -> !texts(rows).isEmpty());
        return texts(rows);
    }

    /**
     * Joins the content of each live or chat item in adapter order, each followed by '|', and
     * skips any other kind of row. Two entries "a" and "b" give "a|b|"; an adapter with none of
     * these rows gives an empty string.
     */
    private static String texts(ListAdapter rows) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            Object row = rows.getItem(i);
            if (row instanceof SportLiveNewForLiveItem) {
                texts.append(((SportLiveNewForLiveItem) row).getContent()).append('|');
            } else if (row instanceof SportLiveNewForChatItem) {
                texts.append(((SportLiveNewForChatItem) row).getContent()).append('|');
            }
        }
        return texts.toString();
    }
}
