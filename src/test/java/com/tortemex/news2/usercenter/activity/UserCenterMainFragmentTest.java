/*
 * Robolectric tests of the user-centre tab against the stub news server. One test stores a
 * nickname on the server over plain HTTP, saves a uid and token, hosts the fragment, and expects
 * that nickname with no login button. Two tests use the openUserCentre helper, which hosts a new
 * fragment each time and waits for the Settings row; they check the settings reminder dot, which
 * stays gone once tapped even on a new fragment, and the dot of a service row configured on the
 * server. The last test checks that the user-centre pager can jump to a page far from the first.
 */
package com.tortemex.news2.usercenter.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.calrebex.news.Tappable;
import com.tortemex.news2.usercenter.view.UserCenterViewPager;
import com.tortemex.news2.usercenter.view.UserHeadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.NewsServer;
import stubserver.routes.UserRoutes;
import unnamed.AppSettings;
import unnamed.UserAccountPrefs;

/** The user-centre tab shows the logged-in user with the nickname the server holds, and no login button. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterMainFragmentTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void showsTheLoggedInUser() throws Exception {
        NewsServer server = NewsServer.start();
        UserRoutes.reset();
        // The nickname is set on the server before the fragment loads, and %20 carries the space
        // in "Reader Two".
        HttpURLConnection edit = (HttpURLConnection) new URL(server.baseUrl() + "/upload_user_info?uid=u2&nickname=Reader%20Two").openConnection();
        // Reading the response code sends the request and waits for its reply, so the nickname is
        // stored before the fragment asks for it.
        edit.getResponseCode();
        UserAccountPrefs.getInstance().saveString("token", "tok");
        UserAccountPrefs.getInstance().saveString("uid", "u2");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment right away, so its view exists when the root is taken on
        // the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterMainFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Reader Two"));
        assertFalse(root.findViewById(com.calrebex.news.R.id.txt_login_btn).isShown());   // the logged-out header stays away
    }

    /** The remind the config sets for this version dots the settings row until it is tapped; drawn anew, the row keeps no dot. */
    @Test
    public void theSettingsRowShowsTheRemindUntilTapped() throws Exception {
        NewsServer.start();
        // With the remind flag set to "1", the settings row starts with its red dot.
        AppSettings.setSettingRemind("1");
        View root = openUserCentre();
        // The row is the parent of the view that holds the "Settings" text, and its dot is looked
        // up inside it.
        View row = (View) com.dordevel.ffadsdk.AdServer.find(root, "Settings").getParent();
        Tappable.check(row.findViewById(R.id.red_dot));
        row.performClick();
        // The tap clears the dot on the row that was drawn.
        assertFalse(row.findViewById(R.id.red_dot).isShown());
        // A new fragment draws the row again without the dot, so the tap was stored, not only
        // drawn.
        View again = (View) com.dordevel.ffadsdk.AdServer.find(openUserCentre(), "Settings").getParent();
        assertFalse(again.findViewById(R.id.red_dot).isShown());
    }

    /** A service the server adds with a new notice and its red dot flag set shows the dot on its row. */
    @Test
    public void aRemoteServiceWithANewNoticeShowsItsDot() throws Exception {
        NewsServer server = NewsServer.start();
        // The route answers with one custom service whose red_dot is 1 and which has a notice, so
        // its row should show the dot.
        server.put("/user_center_ad", "{\"code\":200,\"data\":{\"customs\":[{\"name\":\"mall\",\"title\":\"Reader Mall\",\"notice\":\"spring\",\"red_dot\":1}]}}");
        try {
            View root = openUserCentre();
            assertTrue(Screens.waitFor(root, "Reader Mall"));
            View row = (View) com.dordevel.ffadsdk.AdServer.find(root, "Reader Mall").getParent();
            assertTrue(row.findViewById(R.id.red_dot).isShown());
        } finally {
            // Clearing in finally keeps the configured route from reaching later tests, even when
            // an assertion fails.
            server.clear();
        }
    }

    /** The tabbed user centre's pager shows a page past those it keeps alive, once the earlier ones are dropped. */
    @Test
    public void thePagerShowsALaterPageAfterTheFirstOnesAreDropped() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The adapter below creates a TextView per position and removes it in destroyItem, so a
        // page that the pager has dropped is gone from the tree.
        UserCenterViewPager pager = new UserCenterViewPager(host);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(host);
                page.setText("page " + position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        pager.setHeadTopView(new UserHeadView(host, null));
        host.setContentView(pager);
        Screens.settle();
        // Jumping straight from page 0 to the last page, without smooth scrolling, makes the pager
        // drop the first pages and create page 3.
        pager.setCurrentItem(3, false);
        Screens.settle();
        assertTrue(Screens.waitFor(pager, "page 3"));
    }

    /**
     * Hosts a new user-centre fragment and returns its root once "Settings" shows, so callers know
     * the rows have been built.
     */
    private static View openUserCentre() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterMainFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Settings"));
        return root;
    }
}
