package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calrebex.news.Screens;
import com.calrebex.news.Tappable;
import com.tortemex.news2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.AppSettings;
import unnamed.StoragePaths;

/** The settings page shows each of its rows, a tap on a row opens its page, and that page shows its choices. */
@RunWith(RobolectricTestRunner.class)
public class SettingRowsTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /** What a user sees: a size, and every view up to the window shown. */
    public static void assertShownWithSize(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(view + " " + view.getWidth() + "x" + view.getHeight(),
                view.getWidth() > 0 && view.getHeight() > 0 && view.isShown());
    }

    /** Taps the row, which is shown, and opens the page it starts; the page's control is shown too. */
    private static <T extends Activity> T open(Activity from, int row, Class<T> page, int control) {
        assertShownWithSize(from.findViewById(row));
        from.findViewById(row).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        T opened = Robolectric.buildActivity(page, started).setup().get();
        assertShownWithSize(opened.findViewById(control));
        return opened;
    }

    @Test
    public void eachSettingsRowIsShownAndOpensItsPage() {
        // the privacy dialog is agreed to over an activity (the agreement is told to the top one)
        Robolectric.buildActivity(Activity.class).setup();
        unnamed.PrivacyDialogUtil.agreePrivacy();
        unnamed.UserAccountPrefs.getInstance().saveString("token", "tok");
        unnamed.UserAccountPrefs.getInstance().saveString("uid", "u5");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertShownWithSize(settings.findViewById(R.id.clear_cache));
        assertShownWithSize(settings.findViewById(R.id.check_edition));
        assertShownWithSize(settings.findViewById(R.id.home_logout_btn));
        open(settings, R.id.setting_font_layer, FontSizeActivity.class, R.id.font_size_large);
        open(settings, R.id.setting_push, SettingPushAndSoundActivity.class, R.id.switch_open_push);
        open(settings, R.id.video_setting_rlv, VideoSettingActivity.class, R.id.video_list_play_next_status_rlv);
        ReadingSettingActivity reading = open(settings, R.id.read_preference_setting_rlv, ReadingSettingActivity.class,
                R.id.switch_open_reading_doc_comment_tip);
        open(reading, R.id.rl_reading_prefer_setting, SettingUserPreferenceActivity.class, R.id.user_preference_recycler_view);
        open(settings, R.id.setting_account_bind, AccountBindActivity.class, R.id.phone_num_btn);
        open(settings, R.id.privacy_policy_rl, PrivacyActivity.class, R.id.rl_storage);
        open(settings, R.id.layout_night_mode, NightModeActivity.class, R.id.layout_night_mode_select);
    }

    /**
     * Clear cache asks for storage through its guide, whose 确定 hands on to the system's request; once the user
     * allows it, the cache is emptied and the row shows its new size.
     */
    @Test
    public void clearCacheAsksThroughItsGuideAndEmptiesTheCacheOnceAllowed() throws Exception {
        File cached = cachedPage();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Dialog guide = openClearCacheGuide(settings);
        assertTrue(((TextView) guide.findViewById(R.id.introduction)).length() > 0);
        Tappable.check(guide.findViewById(R.id.permission_ok)).performClick();
        assertFalse(guide.isShowing());

        ShadowActivity.PermissionsRequest asked = shadowOf(settings).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        settings.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
        TextView size = settings.findViewById(R.id.cache);
        Screens.until(() -> "0KB".contentEquals(size.getText()));   // the cache is cleared and measured on a thread
        assertEquals("0KB", size.getText().toString());
        assertFalse(cached.exists());
    }

    /** Cancel closes the guide and clears nothing. */
    @Test
    public void cancelInTheClearCacheGuideKeepsTheCache() throws Exception {
        File cached = cachedPage();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Dialog guide = openClearCacheGuide(settings);
        Tappable.check(guide.findViewById(R.id.permission_cancel)).performClick();
        assertFalse(guide.isShowing());
        assertTrue(cached.exists());
    }

    private static File cachedPage() throws Exception {
        File cached = new File(StoragePaths.getAppCacheDir(), "page.cache");
        Files.write(cached.toPath(), new byte[4096]);
        return cached;
    }

    /** Taps Clear cache once the row shows the cache's size; the guide is shown over the page. */
    private static Dialog openClearCacheGuide(SettingActivity settings) throws Exception {
        TextView size = settings.findViewById(R.id.cache);
        Screens.until(() -> !size.getText().toString().startsWith("计算中"));   // measured on a thread
        Tappable.check(settings.findViewById(R.id.clear_cache)).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        return guide;
    }

    @Test
    public void videoSettingsOpenTheSpeedAndPlayNextChoicesAndKeepThePickedSpeed() {
        VideoSettingActivity video = Robolectric.buildActivity(VideoSettingActivity.class).setup().get();
        open(video, R.id.video_list_play_next_status_rlv, VideoListPlayNextSettingActivity.class,
                R.id.video_list_play_next_never_rlv);
        MediaPlayerSpeedSettingActivity speed = open(video, R.id.video_play_speed_rlv,
                MediaPlayerSpeedSettingActivity.class, R.id.video_speed_supper_rlv);
        speed.findViewById(R.id.video_speed_supper_rlv).performClick();
        assertEquals(2.0f, AppSettings.getFloat2(speed, "video_speed", 1.0f), 0f);
        assertShownWithSize(speed.findViewById(R.id.img_video_speed_supper));
        speed.findViewById(R.id.back).performClick();
        assertTrue(speed.isFinishing());
    }
}
