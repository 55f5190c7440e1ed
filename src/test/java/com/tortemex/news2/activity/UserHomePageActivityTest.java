/*
 * Seeds the account prefs with a token, uid and nickname, builds the user home page under
 * Robolectric, and checks that the nickname row shows the saved name and that the back button has
 * a picture and finishes the page when tapped.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.tortemex.news2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.UserAccountPrefs;

/** The user home shows the logged-in user's name. */
@RunWith(RobolectricTestRunner.class)
public class UserHomePageActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void showsTheLoggedInUsersName() {
        // All three values go into the prefs before buildActivity, so they are already stored when
        // setup() runs the page's create, start and resume.
        UserAccountPrefs prefs = UserAccountPrefs.getInstance();
        prefs.saveString("token", "tok");
        prefs.saveString("uid", "u1");
        prefs.saveString("nickname", "Reader One");
        UserHomePageActivity page = Robolectric.buildActivity(UserHomePageActivity.class).setup().get();
        assertEquals("Reader One", ((TextView) page.findViewById(R.id.user_nickname_row)).getText().toString());
        android.widget.ImageView back = (android.widget.ImageView) com.calrebex.news.Tappable.check(page.findViewById(R.id.user_back));
        org.junit.Assert.assertTrue(back.getDrawable() != null);
        back.performClick();
        org.junit.Assert.assertTrue(page.isFinishing());
    }
}
