/*
 * Checks that the user's message screens fill their lists from the news server that each test
 * starts before it builds any screen. System messages and likes come from fragments hosted in a
 * bare activity. Replies come from the conversation list. The message page comes from
 * UserMsgActivity, whose rows open a comment detail. The uid and token saved in UserAccountPrefs
 * before a screen is built decide which user the server answers for, so one server gives two users
 * different rows. Every check looks for text under a window's decor view.
 */
package com.tortemex.news2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calrebex.news.Screens;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.NewsServer;
import unnamed.UserAccountPrefs;

import com.tortemex.news2.activity.UserMsgActivity;
import com.tortemex.news2.usercenter.activity.UserCenterDetailActivity;
import org.robolectric.shadows.ShadowDialog;

/** The user's message lists load from the server when they are (re)loaded: system messages and likes. */
@RunWith(RobolectricTestRunner.class)
public class UserMessagesTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /**
     * Hosts the fragment in a plain FragmentActivity. commitNow adds it under android.R.id.content
     * at once rather than later, so the fragment's view exists when this returns. The returned
     * decor view is the root that the text searches walk.
     */
    private static View show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host.getWindow().getDecorView();
    }

    @Test
    public void systemMessagesAreListed() throws Exception {
        NewsServer.start();
        UserSysMsgFragment messages = new UserSysMsgFragment();
        View root = show(messages);
        // The fragment is shown first and its load is then started explicitly through reload(), so
        // the request goes out with the view already in place.
        messages.reload();
        Screens.settle(); // the list asks for its page again once the first answer is laid out
        assertTrue(Screens.waitFor(root, "Your comment was featured on the front page"));
    }

    @Test
    public void likesOfMyCommentsAreListed() throws Exception {
        NewsServer.start();
        UserMsgLikeFragment likes = new UserMsgLikeFragment();
        View root = show(likes);
        likes.refresh();
        Screens.settle(); // the list asks for its page again once the first answer is laid out
        assertTrue(Screens.waitFor(root, "A fine day for the harbour"));
        assertTrue(Screens.waitFor(root, "2人"));
    }

    @Test
    public void repliesToMyCommentsAreListed() throws Exception {
        NewsServer.start();
        // The uid is saved before the screen is built, so anything the screen reads during setup()
        // already sees this user.
        UserAccountPrefs.getInstance().saveString("uid", "g42");
        View root = Robolectric.buildActivity(com.tortemex.news2.activity.ConversationListActivity.class).setup().get()
                .getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "The ferry runs again at dawn"));
        assertTrue(Screens.waitFor(root, "Quay Keeper"));
    }

    @Test
    public void myMessagesListRepliesAndATapOpensTheComment() throws Exception {
        NewsServer.start();
        UserAccountPrefs.getInstance().saveString("uid", "g42");
        UserAccountPrefs.getInstance().saveString("token", "tok-msg");
        UserMsgActivity page = Robolectric.buildActivity(UserMsgActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Lovely photos of the old pier"));
        assertTrue(Screens.shows(root, "以下为已读消息"));
        ListView list = Screens.find(root, ListView.class);
        // Robolectric records the activity this click starts instead of launching it, so the
        // intent is taken from the page's shadow below.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(UserCenterDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("c-71", opened.getStringExtra("commentId"));
        // The recorded intent is replayed by hand to build the detail screen. The comment text is
        // then looked for in the latest dialog's window, not in the activity's window.
        Robolectric.buildActivity(UserCenterDetailActivity.class, opened).setup();
        assertTrue(Screens.waitFor(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "The pier is a hundred years old"));
    }

    @Test
    public void anotherUserSeesTheirOwnMessagesAndNoneOfThose() throws Exception {
        NewsServer.start();
        UserAccountPrefs.getInstance().saveString("uid", "f1");
        UserAccountPrefs.getInstance().saveString("token", "tok-f1");
        // Same server with a different uid and token: this user's row must show and the first
        // user's row must not, so the answer follows the saved account.
        UserMsgActivity page = Robolectric.buildActivity(UserMsgActivity.class).setup().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "The quay needs a new lamp"));
        assertFalse(Screens.shows(page.getWindow().getDecorView(), "Lovely photos of the old pier"));
    }

    /** A likes answer without its data object shows no rows instead of failing the list. */
    @Test
    public void likesAnswerWithoutDataShowsNoRows() throws Exception {
        NewsServer server = NewsServer.start();
        // Replaces the likes answer with a body that has a code but no data field. The clear() in
        // finally runs even if an assertion fails, so the override does not reach other tests.
        server.put("/user_msg_like", "{\"code\": 200}");
        try {
            UserMsgLikeFragment likes = new UserMsgLikeFragment();
            View root = show(likes);
            likes.refresh();
            Screens.settle();
            // Only the absence of the usual row is asserted. Reaching this line at all shows that
            // the refresh did not throw.
            assertFalse(Screens.shows(root, "A fine day for the harbour"));
        } finally {
            server.clear();
        }
    }
}
