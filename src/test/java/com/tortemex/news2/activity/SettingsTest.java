package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatDelegate;

import com.tortemex.news2.R;
import com.tortemex.news2.lockscreen.LockScreenReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.List;

import stubserver.NewsServer;
import unnamed.AppSettings;

/** Each settings screen keeps the choice made on it, and the choice takes effect. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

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
        NightModeActivity again = Robolectric.buildActivity(NightModeActivity.class).setup().get();
        assertEquals(!wasOn, ((CheckBox) again.findViewById(R.id.night_mode_switch)).isChecked());
    }

    @Test
    public void hotCommentTipChoiceIsKept() {
        ReadingSettingActivity page = Robolectric.buildActivity(ReadingSettingActivity.class).setup().get();
        CheckBox tip = page.findViewById(R.id.switch_open_reading_doc_comment_tip);
        boolean was = tip.isChecked();
        tip.performClick();
        assertEquals(!was, AppSettings.isDocHotCommentTipCloseSetting());
        ReadingSettingActivity again = Robolectric.buildActivity(ReadingSettingActivity.class).setup().get();
        assertEquals(!was, ((CheckBox) again.findViewById(R.id.switch_open_reading_doc_comment_tip)).isChecked());
    }

    @Test
    public void lockScreenReadingIsKeptAndListensForTheScreen() {
        LockScreenSettingActivity page = Robolectric.buildActivity(LockScreenSettingActivity.class).setup().get();
        CheckBox lock = page.findViewById(R.id.switch_open_lock_screen);
        assertFalse(lock.isChecked());
        lock.performClick();
        boolean listening = false;
        for (ShadowApplication.Wrapper w : shadowOf((Application) RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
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
        assertEquals(!was, AppSettings.isPrivateRecom());
        PrivacyActivity again = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals(!was, ((CheckBox) again.findViewById(R.id.switch_open_priatve_rcom)).isChecked());
    }

    @Test
    public void systemMessagePushSwitchGoesToTheServer() throws Exception {
        NewsServer server = NewsServer.start();
        AppSettings.setPushAllSetting(true);
        unnamed.PrivacyDialogUtil.agreePrivacy();
        SettingPushAndSoundActivity page = Robolectric.buildActivity(SettingPushAndSoundActivity.class).setup().get();
        CheckBox system = page.findViewById(R.id.system_message);
        boolean was = system.isChecked();
        int before = server.posts("/messages_push").size();
        system.performClick();
        List<NewsServer.Post> posts = server.posts("/messages_push");
        for (int i = 0; i < 100 && posts.size() == before; i++) {
            idle();
            Thread.sleep(10);
            posts = server.posts("/messages_push");
        }
        String json = posts.get(posts.size() - 1).form().get("json");
        assertTrue(json, json.replace(" ", "").contains("\"sys_push_status\":\"" + (was ? "off" : "on") + "\""));
    }

    @Test
    public void logoutFromTheSettingsPageEndsTheSessionAndClosesIt() {
        unnamed.UserAccountPrefs.getInstance().saveString("token", "tok");
        unnamed.UserAccountPrefs.getInstance().saveString("uid", "u3");
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        page.findViewById(R.id.home_logout_btn).performClick();
        assertFalse(unnamed.UserAccountPrefs.getInstance().isLoggedIn());
        assertTrue(page.isFinishing());
    }
}
