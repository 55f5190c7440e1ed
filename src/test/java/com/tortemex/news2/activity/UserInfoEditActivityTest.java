/*
 * Robolectric tests of the profile edit page against the NewsServer the tests start. Each test
 * either writes a uid and token into UserAccountPrefs or logs in through UserJobsMoreTest.logInAs,
 * then builds the page and drives a dialog or sheet by clicking its views. Where they apply, it
 * checks the result in three places: the prefs, the server's profile read through UserRoutes, and
 * the text on the page. Work that lands after a click is awaited with Screens.until or waitFor,
 * and the tap throttle's static clock is reset where an earlier tap could block the next.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import com.tortemex.news2.R;
import com.calrebex.news.Screens;

import android.os.Looper;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.NewsServer;
import stubserver.routes.UserRoutes;
import unnamed.UserAccountPrefs;

/** The profile page: a gender picked from its list is saved on the server and kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void pickedGenderIsSavedAndKept() throws Exception {
        NewsServer.start();
        // Resetting UserRoutes clears any profile left by an earlier test, so the server's gender
        // read at the end can only come from this test's pick.
        UserRoutes.reset();
        UserAccountPrefs.getInstance().saveString("uid", "u5");
        UserAccountPrefs.getInstance().saveString("token", "tok5");
        UserInfoEditActivity page = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        page.findViewById(R.id.gender_btn).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView options = Screens.find(picker.getWindow().getDecorView(), ListView.class);
        // Position and id 1 pick the second row of the picker's list; no row view is passed.
        options.performItemClick(null, 1, 1);
        String female = "女";
        // The pick may reach the prefs after performItemClick returns, so the test polls until the
        // prefs hold it before the three asserts.
        Screens.until(() -> female.equals(UserAccountPrefs.getInstance().getString("gender")));
        assertEquals(female, UserAccountPrefs.getInstance().getString("gender"));
        assertEquals(female, UserRoutes.profile("u5", "gender"));
        assertEquals(female, ((android.widget.TextView) page.findViewById(R.id.user_gender_txt)).getText().toString());
    }

    /** The nickname row opens its editor: a field, its count and Save, grey until a name is typed and then green; Save
     * makes the typed name the user's. */
    @Test
    public void nicknameTypedAndSavedBecomesTheUsersNickname() throws Exception {
        // logInAs runs the SMS login on the server and returns the guid, which is later used to
        // read the nickname back from the server's profile.
        String guid = UserJobsMoreTest.logInAs("13700137099");
        UserInfoEditActivity page = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        Screens.settle();   // the profile the page asks for has landed
        com.calrebex.news.Tappable.check(page.findViewById(R.id.nick_name_edit_btn)).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        android.widget.EditText field = (android.widget.EditText) com.calrebex.news.Tappable.check(editor.findViewById(R.id.edit_nickname));
        android.widget.TextView save = (android.widget.TextView) com.calrebex.news.Tappable.check(editor.findViewById(R.id.txt_submit));
        com.calrebex.news.Tappable.check(editor.findViewById(R.id.txt_length));
        assertEquals("Save", save.getText().toString());
        // The background before typing is kept so its ConstantState can be compared after text is
        // entered; a different ConstantState is taken as the switch from grey to green.
        android.graphics.drawable.Drawable grey = save.getBackground();
        assertTrue(grey != null);
        field.setText("HarbourFox");
        // The count label reads 10 because HarbourFox has ten characters.
        assertEquals("10", ((android.widget.TextView) editor.findViewById(R.id.txt_length)).getText().toString());
        assertTrue(save.getBackground() != null && save.getBackground().getConstantState() != grey.getConstantState());
        com.calrebex.news.Tappable.check(save).performClick();
        android.widget.TextView nickname = page.findViewById(R.id.user_nick_name_txt);
        Screens.until(() -> "HarbourFox".equals(nickname.getText().toString()));
        assertEquals("HarbourFox", nickname.getText().toString());
        assertEquals("HarbourFox", UserRoutes.profile(guid, "nickname"));
        assertTrue(!editor.isShowing());
    }

    /** The recommended avatars (avatar, then Pick a recommended picture) show the server's groups; an avatar picked and
     * used (its Use grey until then) becomes the user's; the sheet shows close with its picture. */
    @Test
    public void recommendedAvatarPickedBecomesTheUsersAvatar() throws Exception {
        NewsServer.start();
        UserAccountPrefs.getInstance().saveString("uid", "u5");
        UserAccountPrefs.getInstance().saveString("token", "tok5");
        UserInfoEditActivity page = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        // lastClickTime is static, so reflection sets it with a null target; the one-second
        // main-looper idle that follows moves the clock on before the first tap.
        java.lang.reflect.Field last = unnamed.ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000000L);   // the tap throttle may stand on an earlier test's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.home_head_ico).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rec_avator_txt).performClick();
        // A short idle lets the sheet be shown before its DialogFragment is looked up by the
        // recommend_avatar tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        android.view.View sheet = ((androidx.fragment.app.DialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag("recommend_avatar")).getDialog().getWindow().getDecorView();
        assertTrue(Screens.waitFor(sheet, "Seaside"));
        android.view.View use = com.calrebex.news.Tappable.check(sheet.findViewById(R.id.confirm_txt));
        assertTrue(((android.widget.ImageView) com.calrebex.news.Tappable.check(sheet.findViewById(R.id.close))).getDrawable() != null);
        // Use must start disabled and become enabled only after the avatar's parent view is
        // clicked.
        assertTrue(!use.isEnabled());
        android.view.View avatar = (android.view.View) com.calrebex.news.Tappable.check(sheet.findViewById(R.id.iv_avatar)).getParent();
        avatar.performClick();
        assertTrue(use.isEnabled());
        use.performClick();
        // Only the end of the saved thumbnails value is compared, so whatever precedes the path
        // does not matter.
        assertTrue(UserAccountPrefs.getInstance().getString("thumbnails").endsWith("/images/fl2_blue.png"));
    }

    /** The page reloads on a login-state change: the gender picker still lists each choice once. */
    @Test
    public void genderPickerListsEachChoiceOnceAfterALoginStateChange() throws Exception {
        NewsServer.start();
        UserRoutes.reset();
        UserAccountPrefs.getInstance().saveString("uid", "u5");
        UserAccountPrefs.getInstance().saveString("token", "tok5");
        UserInfoEditActivity page = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        // The broadcast carries the login-state action; idling the main looper delivers it before
        // the picker is opened.
        page.sendBroadcast(new android.content.Intent("com.tortemex.news2.login.state"));
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.gender_btn).performClick();
        ListView options = Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The picker must hold exactly as many rows as the user_gender array has entries; a reload
        // that added the choices again would make the count larger.
        assertEquals(page.getResources().getStringArray(R.array.user_gender).length, options.getAdapter().getCount());
    }
}
