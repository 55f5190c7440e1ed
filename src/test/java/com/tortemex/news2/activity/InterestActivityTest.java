/*
 * Tests the interest picker, given a male tag list of Sport and Cars as an extra. The first test
 * picks male, taps the second tag and submits. It waits until the stub server has a post to
 * /interest_submit and the "interst_tag_select" preference is true. It then checks the posted
 * gender and interests and that the main tab activity was started. The second test taps submit
 * before any tag is picked and checks that no post is added and the page stays open.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.calrebex.news.Screens;
import com.tortemex.news2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.NewsServer;

/** The picked gender and interest tags are posted to the server, kept as made, and the main tabs open. */
@RunWith(RobolectricTestRunner.class)
public class InterestActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void pickedTagsArePostedAndTheChoiceIsKept() throws Exception {
        NewsServer server = NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterestActivity.class)
                .putStringArrayListExtra("male", new ArrayList<>(Arrays.asList("Sport", "Cars")));
        InterestActivity page = Robolectric.buildActivity(InterestActivity.class, intent).setup().get();
        page.findViewById(R.id.selector_male).performClick();
        ((ViewGroup) page.findViewById(R.id.tag_container)).getChildAt(1).performClick();
        page.findViewById(R.id.confirm_btn).performClick();

        // Waits for both the post and the stored flag, since they need not land at the same
        // moment.
        Screens.until(() -> !server.posts("/interest_submit").isEmpty() && chosen());
        List<NewsServer.Post> posts = server.posts("/interest_submit");
        assertEquals("male", posts.get(0).form().get("gender"));
        // The form value is URL-encoded; decoded as UTF-8 it must be a JSON array holding only
        // "Cars".
        assertEquals("[\"Cars\"]", URLDecoder.decode(posts.get(0).form().get("interests"), "UTF-8"));
        assertTrue(chosen());
        assertEquals(IfengTabMainActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean chosen() {
        // The key is read as the app stores it; the false default makes a missing key count as not
        // chosen.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("interst_tag_select", false);
    }

    /** Before a tag is picked the submit button takes no tap: nothing is posted and the page stays. */
    @Test
    public void submitTakesNoTapBeforeATagIsPicked() throws Exception {
        NewsServer server = NewsServer.start();
        // Counts posts made before this page exists, so only new posts change the total.
        int posted = server.posts("/interest_submit").size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterestActivity.class)
                .putStringArrayListExtra("male", new ArrayList<>(Arrays.asList("Sport", "Cars")));
        InterestActivity page = Robolectric.buildActivity(InterestActivity.class, intent).setup().get();
        android.view.View submit = page.findViewById(R.id.confirm_btn);
        // A real down and up touch at (1, 1) is sent rather than performClick, so a disabled
        // button ignores it as it would a finger.
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            submit.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        Screens.settle();
        assertEquals(posted, server.posts("/interest_submit").size());
        // The page must not have started finishing.
        assertTrue(!page.isFinishing());
    }
}
