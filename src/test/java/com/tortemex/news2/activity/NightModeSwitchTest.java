package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.calrebex.news.R;
import com.calrebex.news.Screens;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.ThemeUtil;

/**
 * The night-mode row of the "me" tab and the night row of the settings' night-mode page switch the app to
 * night mode, and the screen is recreated in it, in the night colours.
 */
@RunWith(RobolectricTestRunner.class)
public class NightModeSwitchTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    private int modeBefore;
    private boolean nightBefore;

    @Before
    public void rememberTheMode() {
        modeBefore = AppCompatDelegate.getDefaultNightMode();
        nightBefore = AppConfig.nightMode;
    }

    /** The next test starts with the mode it would have had without this one. */
    @After
    public void restoreTheMode() {
        AppConfig.nightMode = nightBefore;
        AppCompatDelegate.setDefaultNightMode(modeBefore);
    }

    @Test
    public void nightModeRowOfTheMeTabSwitchesToNight() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_agree).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Screens.until(() -> shadowOf(app).peekNextStartedActivity() != null);   // the splash asks for its ad on a thread
        Screens.framesComeAgain();   // as before the wait, while the main screen opens
        Intent next = shadowOf(app).getNextStartedActivity();
        splash.pause().stop().destroy();
        ActivityController<IfengTabMainActivity> main = Robolectric.buildActivity(IfengTabMainActivity.class, next).setup();
        try {
            main.get().findViewById(R.id.tab_menu_item_rb_account).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View root = main.get().getWindow().getDecorView();
            // the menu grid shows one row at a time here: the row of the night-mode item (the sixth) is scrolled to
            RecyclerView menu = main.get().findViewById(R.id.local_items);
            menu.scrollToPosition(5);
            assertTrue(Screens.waitFor(root, app.getString(R.string.night_mode_setting)));
            onlyThisScreenFollows(main.get());
            clickable(textView(root, app.getString(R.string.night_mode_setting))).performClick();
            // the recreated screen's window is attached on a frame: frames come again
            Screens.framesComeAgain();
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(AppConfig.nightMode);
            assertTrue(AppSettings.isNightMode());
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            assertEquals(Configuration.UI_MODE_NIGHT_YES,
                    main.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            // the recreated screen shows the night colours: its background is the night value of day_FFFFFF_night_222226
            View screen = (View) main.get().findViewById(R.id.tab_content).getParent();
            assertEquals(0xFF222226, ((ColorDrawable) screen.getBackground()).getColor());
            // and so does the bottom tab bar
            assertEquals(0xFF222226, ((ColorDrawable) main.get().findViewById(R.id.ll_bottom_menu).getBackground()).getColor());
        } finally {
            // back to day while the screen is open, so that it is recreated in day mode before it closes
            ThemeUtil.applyNightMode(false);
            // the recreated screens' loads end within this test, not in the next one
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            main.pause().stop().destroy();
        }
    }

    @Test
    public void nightRowOfTheSettingsNightModePageIsKeptAndSwitchesToNight() throws Exception {
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        settings.get().findViewById(R.id.layout_night_mode).performClick();
        Intent open = shadowOf(settings.get()).getNextStartedActivity();
        settings.pause().stop().destroy();
        ActivityController<NightModeActivity> page = Robolectric.buildActivity(NightModeActivity.class, open).setup();
        try {
            onlyThisScreenFollows(page.get());
            // a new install follows the system: the rows take a choice once that is switched off
            page.get().findViewById(R.id.night_mode_switch).performClick();
            page.get().findViewById(R.id.layout_night_mode_select).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(AppSettings.isNightMode());
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            assertEquals(Configuration.UI_MODE_NIGHT_YES,
                    page.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        } finally {
            ThemeUtil.applyNightMode(false);
            shadowOf(Looper.getMainLooper()).idle();
            page.pause().stop().destroy();
        }
    }

    /** Screens left open by earlier tests of this sandbox are no part of this run: only this one follows the switch. */
    @SuppressWarnings("unchecked")
    private static void onlyThisScreenFollows(AppCompatActivity screen) throws ReflectiveOperationException {
        Field active = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        active.setAccessible(true);
        Collection<WeakReference<AppCompatDelegate>> delegates = (Collection<WeakReference<AppCompatDelegate>>) active.get(null);
        for (WeakReference<AppCompatDelegate> delegate : new ArrayList<>(delegates)) {
            if (delegate.get() != screen.getDelegate()) {
                delegates.remove(delegate);
            }
        }
    }

    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view or the nearest parent the user's tap reaches. */
    private static View clickable(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }
}
