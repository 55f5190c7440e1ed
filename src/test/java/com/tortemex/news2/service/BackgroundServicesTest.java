package com.tortemex.news2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.tortemex.news2.bean.EventInfo;
import com.tortemex.news2.night.FloatWinService;
import com.tortemex.news2.receiver.ScreenOffReceiver;
import com.tortemex.news2.receiver.ScreenOnReceiver;
import com.tortemex.news2.util.TimeRewardAlarmReceiver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.NewsServer;
import unnamed.AppConfig;
import unnamed.EventManager;

/** The receivers and services Android calls in the background, each sent what Android sends it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screenOnThenOffAddsTheTimeSpentInTheApp() throws Exception {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON).setClass(app, ScreenOnReceiver.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Thread.sleep(5);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF).setClass(app, ScreenOffReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("DURATION_TIME", 0) > 0);
    }

    @Test
    public void timeRewardAlarmReportsItsEvent() throws Exception {
        NewsServer server = NewsServer.start();
        List<String> reported = new CopyOnWriteArrayList<>();
        server.route("/event_report", ex -> {
            reported.add(ex.param("eventId") + ":" + ex.param("eventType"));
            return "{\"code\":200}";
        });
        EventManager.eventList = new ArrayList<>(List.of(
                new Gson().fromJson("{\"eventId\":\"hour-reward\",\"eventType\":\"timereward\"}", EventInfo.class)));

        app.sendBroadcast(new Intent(app, TimeRewardAlarmReceiver.class));
        for (int i = 0; i < 100 && reported.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(List.of("hour-reward:timereward"), reported);
    }

    @Test
    public void weChatRedPacketNotificationSoundsTheAlert() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, RedBonusNotificationService.class).flattenToString());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        RedBonusNotificationService service = Robolectric.buildService(RedBonusNotificationService.class).create().get();

        Notification redPacket = new Notification.Builder(app, "wechat").setTicker("[微信红包] Happy new year").build();
        service.onNotificationPosted(new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 1, null, 0, 0, 0,
                redPacket, Process.myUserHandle(), 0L));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void floatWindowShowsItsPictureUntilStopped() {
        AppConfig.floatWinBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ServiceController<FloatWinService> service = Robolectric.buildService(FloatWinService.class).create().startCommand(0, 1);
        assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size());

        service.destroy();
        assertEquals(0, ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size());
        assertNull(AppConfig.floatWinBitmap);
    }
}
