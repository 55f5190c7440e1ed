/*
 * Checks that picking the 15-minute entry in the play screen's timer dialog sets
 * AudioService.timerSeconds to 900. The test creates a real AudioService through Robolectric and
 * routes bindService to it. It then opens AudioPlayActivity on an album and track link, taps the
 * time-close button, and taps the 15-minute text in the dialog fragment. ClickThrottle's last tap
 * time, the play list and the timer are static and outlive a test. So the first two are reset
 * before each test and the timer is zeroed after the check.
 */
package com.tortemex.news2.listen_audio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.calrebex.news.R;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.listen_audio.AudioService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class TimeCloseDialogTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /** Each test's clock starts anew, so a tap accepted in an earlier test must not block this one. */
    @Before
    public void forgetTheLastTap() throws Exception {
        // lastClickTime is a private static field, so it is reached by reflection and set on a
        // null receiver. A value of -1000000 puts the last tap far in the past, so the first tap
        // here counts.
        java.lang.reflect.Field last = unnamed.ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000000L);
        AudioService.playList.clear();   // an earlier test's list
    }

    @Test
    public void choosingFifteenMinutesStartsTheServicesTimer() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The play screen binds the audio service, which Android creates.
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        // Any bindService for this component now connects to the created service's binder, not to
        // nothing.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                service.onBind(new Intent(app, AudioService.class)));
        Extension link = new Extension();
        link.setAid("alb_1");
        link.setTid("trk_1");
        link.setUrl("http://audio.example.com/audio_album?aid=alb_1");
        Intent intent = new Intent(app, AudioPlayActivity.class)
                .putExtra("extra.com.ifeng.news2.link", link)
                .putExtra("action.com.ifeng.new2.page.statistic.bean", new PageStatisticBean());
        AudioPlayActivity activity = Robolectric.buildActivity(AudioPlayActivity.class, intent).setup().get();
        // Half a second of looper time lets the work posted during setup and binding run before
        // the button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        activity.findViewById(R.id.audio_play_time_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The dialog is found by its fragment tag. requireView throws if the dialog has no view
        // yet, and the idle above is there so it has one.
        activity.getSupportFragmentManager().findFragmentByTag("SpeedDialogFragment").requireView().findViewById(R.id.txt_dialog_time_15).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // 15 minutes × 60 = 900 seconds.
        assertEquals(900, AudioService.timerSeconds);
        AudioService.timerSeconds = 0; // the next test starts with no timer
        // the screen's album list answers within this test, not in the next one
        com.calrebex.news.Screens.until(() -> !AudioService.playList.isEmpty());
        assertFalse(AudioService.playList.isEmpty());
    }
}
