/*
 * Binds a vote card from a JSON feed item into a plain activity, taps the option row that shows
 * "ride", and checks that a percentage then appears and that the stub server counted one vote for
 * that option. The stub server is started and its routes reset, and the account prefs get a token,
 * uid and bound phone, all before the card is bound and tapped. Two helpers walk the view tree:
 * rowOf finds the row to tap, and dump prints the whole tree when no row matches.
 */
package com.tortemex.news2.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrebex.news.Screens;
import com.google.gson.Gson;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.NewsServer;
import stubserver.routes.DetailRoutes;
import unnamed.UserAccountPrefs;

/** A vote in a feed item: the option tapped goes to the survey server and the results show. */
@RunWith(RobolectricTestRunner.class)
public class FeedVoteTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /**
     * One single-choice question q1 with three options whose nums 1, 2 and 0 add up to its
     * votecount of 3. Option o2, titled "ride", is the one tapped and later counted on the server.
     */
    private static final String ITEM = "{\"title\":\"bridge\",\"vote\":{\"id\":\"s1\",\"isPublic\":\"1\",\"voteInFeed\":\"1\","
            + "\"showPercent\":\"1\",\"showResult\":\"1\",\"result\":[{\"resultArray\":{\"question\":\"Walk or ride?\",\"questionid\":\"q1\","
            + "\"choosetype\":\"single\",\"votecount\":\"3\",\"option\":[{\"itemid\":\"o1\",\"title\":\"walk\",\"num\":1},"
            + "{\"itemid\":\"o2\",\"title\":\"ride\",\"num\":2},"
            + "{\"itemid\":\"o3\",\"title\":\"drive\",\"num\":0}]}}]}}";

    @Test
    public void tappedOptionIsSubmittedAndResultsShow() throws Exception {
        NewsServer.start();
        // Clears the stub's tallies, so the count of 1 checked at the end comes from this test
        // alone.
        DetailRoutes.reset();
        UserAccountPrefs.getInstance().saveString("token", "tok");
        UserAccountPrefs.getInstance().saveString("uid", "u1");
        UserAccountPrefs.getInstance().saveString("user_bind_phone_num", "13800000000");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(feed);
        feed.setContentView(container);
        ChannelItemBean item = new Gson().fromJson(ITEM, ChannelItemBean.class);
        // The bind must report true; besides the item and container it gets a fresh TextView,
        // null, "1" and two zeros.
        assertTrue(ChannelItemRenderUtil.bindVoteView(item, new TextView(feed), null, "1", container, 0, 0));

        View row = rowOf(container, "ride");
        // If no row matched, the failure message is the full view tree, giving each view's class,
        // visibility, click listener and text.
        assertTrue(dump(container, ""), row != null);
        row.performClick();
        // waitFor must return true once some view under the container shows "%".
        assertTrue(Screens.waitFor(container, "%"));
        // Exactly one vote for option o2 of question q1 reached the stub server.
        assertEquals(1, DetailRoutes.surveyVotes("q1", "o2"));
    }

    /**
     * Writes one line per view and recurses depth-first through ViewGroups in child order, adding
     * two spaces of indent per level.
     */
    private static String dump(View v, String indent) {
        StringBuilder b = new StringBuilder(indent + v.getClass().getSimpleName() + " vis=" + v.getVisibility()
                + " click=" + v.hasOnClickListeners() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + "\n");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(dump(((ViewGroup) v).getChildAt(i), indent + "  "));
            }
        }
        return b.toString();
    }

    /** The innermost clickable view that shows text (the option row). */
    private static View rowOf(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowOf(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Children are tried first, so the deepest match wins over a clickable parent that also
        // shows the text. Any view with no matching child is returned only if it has a click
        // listener and Screens.shows finds the text in it.
        return view.hasOnClickListeners() && Screens.shows(view, text) ? view : null;
    }
}
