/*
 * Robolectric tests drive the settings screens one at a time: each builds a page, taps a switch,
 * row or dialog button, then checks that the choice reached AppSettings or the account prefs, that
 * a fresh instance of the same page shows it, or that the stub NewsServer received it. A page
 * reached by a tap is built from the Intent the tapping activity started, so its extras come along
 * as in the app. Helpers near the end find a view by its shown text and climb to the parent that
 * takes the click, wait for push-switch reports, and reset the click throttle. Work done on
 * background threads is waited for with Screens.until or Screens.waitFor before anything is
 * asserted.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrebex.news.Screens;

import com.tortemex.news2.R;
import com.tortemex.news2.lockscreen.LockScreenReceiver;
import com.tortemex.news2.usercenter.activity.UserCenterMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.NewsServer;
import stubserver.routes.StartRoutes;
import unnamed.AppSettings;
import unnamed.ClickThrottle;

/** Each settings screen keeps the choice made on it, and the choice takes effect. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /**
     * The switch's starting state is read rather than assumed, so the test holds whatever is
     * stored. The click must flip the stored flag. When it turns following on, AppCompat's default
     * night mode must also become MODE_NIGHT_FOLLOW_SYSTEM; turning it off checks only the flag.
     */
    @Test
    public void followingTheSystemNightModeIsKeptAndHandedToAppCompat() {
        NightModeActivity page = Robolectric.buildActivity(NightModeActivity.class).setup().get();
        CheckBox follow = page.findViewById(R.id.night_mode_switch);
        boolean wasOn = follow.isChecked();
        follow.performClick();
        assertEquals(!wasOn, AppSettings.isFollowSystemNightMode());
        if (!wasOn) {
            assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        }
        // A second page reads the stored flag back into its switch; if the choice lived only in
        // the first page's view, this would still show wasOn.
        NightModeActivity again = Robolectric.buildActivity(NightModeActivity.class).setup().get();
        assertEquals(!wasOn, ((CheckBox) again.findViewById(R.id.night_mode_switch)).isChecked());
    }

    @Test
    public void hotCommentTipChoiceIsKept() {
        ReadingSettingActivity page = Robolectric.buildActivity(ReadingSettingActivity.class).setup().get();
        CheckBox tip = page.findViewById(R.id.switch_open_reading_doc_comment_tip);
        boolean was = tip.isChecked();
        tip.performClick();
        // The checked state and isDocHotCommentTipCloseSetting are expected to move together:
        // after the click, both equal !was.
        assertEquals(!was, AppSettings.isDocHotCommentTipCloseSetting());
        ReadingSettingActivity again = Robolectric.buildActivity(ReadingSettingActivity.class).setup().get();
        assertEquals(!was, ((CheckBox) again.findViewById(R.id.switch_open_reading_doc_comment_tip)).isChecked());
    }

    @Test
    public void lockScreenReadingIsKeptAndListensForTheScreen() {
        LockScreenSettingActivity page = Robolectric.buildActivity(LockScreenSettingActivity.class).setup().get();
        CheckBox lock = page.findViewById(R.id.switch_open_lock_screen);
        // Unlike the other switches, this one must start unchecked, so one click turns lock-screen
        // reading on.
        assertFalse(lock.isChecked());
        lock.performClick();
        // The flags are ORed, so one matching registration is enough: a LockScreenReceiver whose
        // filter has ACTION_SCREEN_OFF. Other receivers and their order don't matter.
        boolean listening = false;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            BroadcastReceiver r = w.getBroadcastReceiver();
            listening |= r instanceof LockScreenReceiver && w.getIntentFilter().hasAction(Intent.ACTION_SCREEN_OFF);
        }
        assertTrue(listening);
        LockScreenSettingActivity again = Robolectric.buildActivity(LockScreenSettingActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.switch_open_lock_screen)).isChecked());
    }

    @Test
    public void personalRecommendationChoiceIsKept() {
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        CheckBox recom = page.findViewById(R.id.switch_open_priatve_rcom);
        boolean was = recom.isChecked();
        recom.performClick();
        // The switch and isPrivateRecom must agree after the flip, and the new page below must
        // read the same value back.
        assertEquals(!was, AppSettings.isPrivateRecom());
        PrivacyActivity again = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals(!was, ((CheckBox) again.findViewById(R.id.switch_open_priatve_rcom)).isChecked());
    }

    @Test
    public void withdrawnPrivacyConsentIsKeptAndEndsTheSession() {
        Application app = RuntimeEnvironment.getApplication();
        // Consent is written straight into the settings, and a token and uid log the user in, so
        // the test can show that withdrawing ends both.
        AppSettings.putBoolean(app, "HAS_AGREE_PRIVACY", true);
        unnamed.UserAccountPrefs.getInstance().saveString("token", "tok");
        unnamed.UserAccountPrefs.getInstance().saveString("uid", "u4");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.privacy_policy_rl).performClick();
        // The privacy page is built from the Intent the settings row started, not on its own.
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.rl_clearprivacy).performClick();
        // The withdrawal takes effect only on the confirm dialog's ok button.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertFalse(unnamed.PrivacyDialogUtil.isPrivacyAgreed());
        assertFalse(unnamed.UserAccountPrefs.getInstance().isLoggedIn());
    }

    /** Consent given in an older version, which kept only its "shown" flag, stays withdrawn too. */
    @Test
    public void withdrawnPrivacyConsentOfAnOlderVersionIsKept() {
        // Only the older shown flag is set here, and HAS_AGREE_PRIVACY is left alone. After ok,
        // isPrivacyAgreed must still read false.
        AppSettings.putBoolean(RuntimeEnvironment.getApplication(), "HAS_SHOW_PRIVACY_DIALOG", true);
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        page.findViewById(R.id.rl_clearprivacy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertFalse(unnamed.PrivacyDialogUtil.isPrivacyAgreed());
    }

    @Test
    public void systemMessagePushSwitchGoesToTheServer() throws Exception {
        NewsServer server = NewsServer.start();
        // The master push switch and consent are set before the page is built, so the page reads
        // them as it opens.
        AppSettings.setPushAllSetting(true);
        unnamed.PrivacyDialogUtil.agreePrivacy();
        SettingPushAndSoundActivity page = Robolectric.buildActivity(SettingPushAndSoundActivity.class).setup().get();
        CheckBox system = page.findViewById(R.id.system_message);
        boolean was = system.isChecked();
        // Posts are counted before the click, so the wait below needs a post made after it, not an
        // earlier one to the same path.
        int before = server.posts("/messages_push").size();
        system.performClick();
        Screens.until(() -> server.posts("/messages_push").size() > before);
        List<NewsServer.Post> posts = server.posts("/messages_push");
        // The json form field of the newest post is checked. Spaces are stripped, so either
        // spacing passes. For example, was = true expects "sys_push_status":"off".
        String json = posts.get(posts.size() - 1).form().get("json");
        assertTrue(json, json.replace(" ", "").contains("\"sys_push_status\":\"" + (was ? "off" : "on") + "\""));
    }

    @Test
    public void turningPushOffAsksWhyAndItsCloseKeepsPushOn() throws Exception {
        NewsServer.start();
        AppSettings.setPushAllSetting(true);
        SettingPushAndSoundActivity page = Robolectric.buildActivity(SettingPushAndSoundActivity.class).setup().get();
        CheckBox all = page.findViewById(R.id.switch_open_push_all);
        // The switch is forced on first, so the click always turns push off and brings up the why
        // dialog, whatever was stored.
        all.setChecked(true);
        all.performClick();
        android.app.Dialog why = ShadowDialog.getLatestDialog();
        View submit = com.calrebex.news.Tappable.check(why.findViewById(R.id.submit_tv));
        // Submit stays disabled until a reason is ticked; ticking checkbox2 enables it.
        assertFalse(submit.isEnabled());
        com.calrebex.news.Tappable.check(why.findViewById(R.id.checkbox2)).performClick();
        assertTrue(submit.isEnabled());
        // Closing with the close icon instead of submit dismisses the dialog and leaves the switch
        // checked.
        com.calrebex.news.Tappable.check(why.findViewById(R.id.dialog_close_iv)).performClick();
        assertFalse(why.isShowing());
        assertTrue(all.isChecked());
    }

    @Test
    public void logoutFromTheSettingsPageEndsTheSessionAndClosesIt() {
        unnamed.UserAccountPrefs.getInstance().saveString("token", "tok");
        unnamed.UserAccountPrefs.getInstance().saveString("uid", "u3");
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The logout button must be shown with a size, not merely present in the layout.
        SettingRowsTest.assertShownWithSize(page.findViewById(R.id.home_logout_btn));
        page.findViewById(R.id.home_logout_btn).performClick();
        assertFalse(unnamed.UserAccountPrefs.getInstance().isLoggedIn());
        assertTrue(page.isFinishing());
    }

    /** Log out in the settings opened from the me tab: back on the main screen, the me tab reads Log in again. */
    @Test
    public void logoutFromTheMeTabsSettingsShowsLogInOnTheMeTab() throws Exception {
        NewsServer.stopServer();   // the app's own tabs, not the server's that an earlier test loaded (static) and cached
        // Resetting the loader's cache and emptying the tab items makes the main screen build its
        // tabs afresh for this test.
        new unnamed.MixedCache(com.tortemex.news2.IfengNewsApp.getBeanLoader()).reset();
        unnamed.CowResourceManager.CowStateAccessor.setTabItems(new java.util.ArrayList<>());
        unnamed.UserAccountPrefs.getInstance().saveString("token", "tok");
        unnamed.UserAccountPrefs.getInstance().saveString("uid", "u3");
        IfengTabMainActivity main = com.tortemex.news2.AppStartTest.openMain();
        TextView me = main.findViewById(R.id.tab_menu_item_rb_account).findViewById(R.id.tab_menu_tv);
        // With a token and uid saved, the account tab's label starts as Me.
        assertEquals("Me", me.getText().toString());
        com.calrebex.news.Tappable.check(main.findViewById(R.id.tab_menu_item_rb_account)).performClick();
        View root = main.getWindow().getDecorView();
        // the menu grid shows one row at a time here: the row of the settings item (the fifth) is scrolled to
        Screens.until(() -> main.findViewById(R.id.local_items) != null);
        ((RecyclerView) main.findViewById(R.id.local_items)).scrollToPosition(4);
        // Scrolling is asynchronous, so the test waits until the settings item's text is shown
        // before tapping it.
        assertTrue(Screens.waitFor(root, main.getString(R.string.setting)));
        tappable(root, main.getString(R.string.setting)).performClick();
        // The settings page is built from the Intent the me tab started, so its logout reaches the
        // same main screen.
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        com.calrebex.news.Tappable.check(page.findViewById(R.id.home_logout_btn)).performClick();
        assertTrue(page.isFinishing());
        Screens.until(() -> "Log in".contentEquals(me.getText()));   // the main screen hears of the logout
        assertEquals("Log in", me.getText().toString());
    }

    @Test
    public void readingPreferenceSavedFromTheReadingSettingsComesBackSelected() throws Exception {
        NewsServer server = NewsServer.start();
        ReadingSettingActivity reading = Robolectric.buildActivity(ReadingSettingActivity.class).setup().get();
        reading.findViewById(R.id.rl_reading_prefer_setting).performClick();
        Intent open = shadowOf(reading).getNextStartedActivity();
        SettingUserPreferenceActivity page = Robolectric.buildActivity(SettingUserPreferenceActivity.class, open).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "体育新闻"));
        tappable(root, "体育新闻").performClick();
        // The category tap just before would leave ClickThrottle's last tap time recent, and the
        // submit tap right after could be dropped.
        forgetTheLastTap();
        page.findViewById(R.id.submit_tv).performClick();
        String saved = page.getString(R.string.save_successfull);
        Screens.until(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        // The assertion message carries the number of posts the stub received, so a failure shows
        // whether the save ever reached the server.
        assertEquals("posts " + server.posts("/user_preference").size(), saved, ShadowToast.getTextOfLatestToast());

        // A new page is built from the same Intent. It must show the saved category selected and
        // another one not selected.
        View again = Robolectric.buildActivity(SettingUserPreferenceActivity.class, open).setup().get().getWindow().getDecorView();
        assertTrue(Screens.waitFor(again, "体育新闻"));
        assertTrue(tappable(again, "体育新闻").isSelected());
        assertFalse(tappable(again, "科技新闻").isSelected());
    }

    @Test
    public void hotNewsPushChoiceFromTheSettingsPageIsKeptAndReported() throws Exception {
        NewsServer.start();
        unnamed.PrivacyDialogUtil.agreePrivacy();
        AppSettings.setPushAllSetting(true);
        AppSettings.setHotNewsPush(true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_push).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        SettingPushAndSoundActivity page = Robolectric.buildActivity(SettingPushAndSoundActivity.class, open).setup().get();
        // The platform name keys the stub's list of push-switch reports read by waitForLastReport.
        String platform = unnamed.PushUtils.getPushPlatformName();
        // the page reports the stored choice when it opens
        waitForLastReport(platform, "1");
        page.findViewById(R.id.switch_open_push).performClick();
        assertFalse(AppSettings.isHotNewsPush());
        waitForLastReport(platform, "0");
    }

    @Test
    public void feedbackWrittenFromTheMeTabIsHandedToTheHelpPage() throws Exception {
        NewsServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its menu grid exists before it is looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterMainFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        // the menu grid shows one row at a time here: the row of the feedback item (the eighth) is scrolled to
        ((RecyclerView) host.findViewById(R.id.local_items)).scrollToPosition(7);
        assertTrue(Screens.waitFor(root, host.getString(R.string.feed_back)));
        tappable(root, host.getString(R.string.feed_back)).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        ((EditText) page.findViewById(R.id.subject_content)).setText("The night theme is too dark");
        page.findViewById(R.id.subject_submit).performClick();
        String call = shadowOf((WebView) page.findViewById(R.id.subject_web)).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:") && call.contains("subject_callback(")
                && call.contains("The night theme is too dark"));
    }

    /**
     * Screens.until waits for the newest report to equal status. The assertEquals after it gives a
     * failure that names the expected and actual values.
     */
    private static void waitForLastReport(String platform, String status) throws InterruptedException {
        Screens.until(() -> status.equals(last(StartRoutes.pushSwitchReports(platform))));
        assertEquals(status, last(StartRoutes.pushSwitchReports(platform)));
    }

    /**
     * An empty list yields null instead of throwing, so the wait above keeps polling until a
     * report arrives.
     */
    private static String last(List<String> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** A tap of an earlier test (another clock) does not throttle this one. */
    private static void forgetTheLastTap() throws Exception {
        // The field is read by reflection and is static, so setLong takes null as its target;
        // setAccessible lets the write through whatever access the field declares.
        Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000L);
    }

    /** The view a tap on the text reaches: the text or its nearest parent that takes clicks. */
    private static View tappable(View view, String text) {
        // The search climbs from the matched text through its parents until one has a click
        // listener, or until the next parent is not a View. So it returns the top view without a
        // listener if none has one, and null if the text isn't shown.
        View found = textView(view, text);
        while (found != null && !found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View textView(View view, String text) {
        // The search is depth-first in child order and returns the first shown TextView whose text
        // matches exactly; hidden matches are passed over.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The server answers the preference page with no questions: the retry view replaces the loading one. */
    @Test
    public void preferencePageWithNoQuestionsShowsTheRetryView() throws Exception {
        NewsServer server = NewsServer.start();
        // The stub's route is replaced by an empty data list, and finally restores the stub's
        // answers even when the assertion fails.
        server.put("/user_preference_setting", "{\"data\": []}");
        try {
            SettingUserPreferenceActivity page = Robolectric.buildActivity(SettingUserPreferenceActivity.class).setup().get();
            assertTrue(Screens.waitFor(page.getWindow().getDecorView(), page.getString(R.string.detail_load_fail_retry)));
        } finally {
            server.clear();
        }
    }
}
