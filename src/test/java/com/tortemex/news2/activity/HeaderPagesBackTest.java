/*
 * Runs one check for each page with a folding header. Five pages are opened through
 * UserJobsMoreTest.open with a link type and address. A subscription detail page is started
 * through start4 and rebuilt from the intent it started. check waits for a line of content and
 * lets layout run. It then requires a tappable back image with a drawable, a tappable follow
 * control when an id is given, and a finished page after back is tapped.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.calrebex.news.Tappable;
import com.calrebex.news.R;
import com.calrebex.news.Screens;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;
import unnamed.AppConfig;

/**
 * The pages with a folding header (a picture above, a bar pinned over it): each shows its back button with a
 * picture over the header, and its follow control, and a tap on back closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderPagesBackTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void headerPagesShowBackAndFollowAndBackCloses() throws Exception {
        NewsServer.start();
        // The last argument is the follow control's id; 0, as for the theme list and solo column
        // pages below, skips that check.
        check(UserJobsMoreTest.open(Activity.class, "gregnewslist", AppConfig.SERVER + "/aggregate_24h"), "Morning brief: markets open higher", R.id.toolbar_aggregate24_follow_iv);
        check(UserJobsMoreTest.open(Activity.class, "qualityReadingList", AppConfig.SERVER + "/quality_reading"), "Tides", R.id.toolbar_aggregate24_follow_iv);
        check(UserJobsMoreTest.open(Activity.class, "themelist", AppConfig.SERVER + "/hot_themes/spring"), "Rain returns to the north", 0);
        check(UserJobsMoreTest.open(Activity.class, "solecolumn", AppConfig.SERVER + "/solo_columns"), "Tide Tables", 0);
        check(UserJobsMoreTest.open(Activity.class, "phtvmedia", "tv3"), "Evening Bulletin", R.id.tx_add_follow);
        Application app = RuntimeEnvironment.getApplication();
        // start4 starts the page from the application; the shadow application records that intent,
        // and the next line builds the activity from it.
        SubscriptionDetailNewActivity.start4(app, "weMedia", "wm7", "Harbour Weekly", "", "test", null);
        check(Robolectric.buildActivity(SubscriptionDetailNewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get(),
                "Harbour lights return", R.id.tx_add_follow);
    }

    private static void check(Activity page, String content, int followId) throws Exception {
        View root = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, content));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // laid out with the content shown
        ImageView back = page.findViewById(R.id.image_back);
        Tappable.check(back);
        assertNotNull(back.getDrawable());
        // A followId of 0 means the page is checked without a follow control.
        if (followId != 0) {
            View follow = page.findViewById(followId);
            Tappable.check(follow);
        }
        back.performClick();
        // The page's class name is the assertion message, so a failure names the page that stayed
        // open.
        assertTrue(page.getLocalClassName(), page.isFinishing());
    }
}
