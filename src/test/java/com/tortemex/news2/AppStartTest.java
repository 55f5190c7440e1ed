package com.tortemex.news2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.calrebex.news.R;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.activity.SplashActivity;

import org.junit.Test;
import unnamed.PrivacyDialogUtil;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: the privacy dialog of SplashActivity, then the tab main activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void agreeingToPrivacyOpensTabMain() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy);
        privacy.findViewById(R.id.tv_privacy_agree).performClick();
        Intent next = waitForStartedActivity();
        assertNotNull(next);
        assertEquals(IfengTabMainActivity.class.getName(), next.getComponent().getClassName());
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertTrue(main.isInMainTab());
    }

    @Test
    public void refusingTwiceClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.tv_privacy_skip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(privacy, second);
        second.findViewById(R.id.dialog_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertFalse(PrivacyDialogUtil.isPrivacyHandled());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Waits for the splash ad request, which answers on its own thread, and returns the activity started. */
    static Intent waitForStartedActivity() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }
}
