/*
 * Drives the app's background receivers and services with the intents or calls Android would send
 * them, then checks each one's visible effect. The effects checked are a stored preference, a
 * request to the stub server, a started media player, window views, sent broadcasts, pending jobs
 * and files unpacked on disk. Where the work runs on other threads, tests poll with Screens.until
 * and run the main looper. Static app state that a test changes is restored in a finally block or
 * at the end. One test swaps in an application subclass that clears a singleton before the app
 * starts.
 */
package com.tortemex.news2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.WindowManager;

import com.calrebex.news.Screens;
import com.google.gson.Gson;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.activity.SplashActivity;
import com.tortemex.news2.advertise.splash.SplashService;
import com.tortemex.news2.bean.EventInfo;
import com.tortemex.news2.night.FloatWinService;
import com.tortemex.news2.receiver.ScreenOffReceiver;
import com.tortemex.news2.receiver.ScreenOnReceiver;
import com.tortemex.news2.util.TimeRewardAlarmReceiver;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.NewsServer;
import stubserver.routes.StartRoutes;
import unnamed.AppConfig;
import unnamed.ChannelIdGenerator;
import unnamed.FileUtil;
import unnamed.SplashAdDownloader2;
import unnamed.EventManager;
import unnamed.ReceiverManager;

/** The receivers and services Android calls in the background, each sent what Android sends it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /**
     * JUnit creates a new instance for each test method, so this field holds the Application of
     * the test that is running.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screenOnThenOffAddsTheTimeSpentInTheApp() throws Exception {
        // A running-process entry with this process's pid, marked foreground, lets code that
        // checks for a foreground app find one.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON).setClass(app, ScreenOnReceiver.class));
        // Moving the main looper clock by 60 seconds and then sleeping 5 ms moves both the looper
        // clock and the wall clock, so the time spent comes out above zero whichever clock is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Thread.sleep(5);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF).setClass(app, ScreenOffReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();

        // The stored value defaults to 0, so a value above 0 means some time was added.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("DURATION_TIME", 0) > 0);
    }

    @Test
    public void timeRewardAlarmReportsItsEvent() throws Exception {
        NewsServer server = NewsServer.start();
        List<String> reported = new CopyOnWriteArrayList<>();
        // The route runs on the server's thread, so reports are collected in a
        // CopyOnWriteArrayList that the test thread can read.
        server.route("/event_report", ex -> {
            reported.add(ex.param("eventId") + ":" + ex.param("eventType"));
            return "{\"code\":200}";
        });
        // The static event list is replaced with exactly one event parsed from JSON, so the
        // receiver has only this event to report.
        EventManager.eventList = new ArrayList<>(List.of(
                new Gson().fromJson("{\"eventId\":\"hour-reward\",\"eventType\":\"timereward\"}", EventInfo.class)));

        app.sendBroadcast(new Intent(app, TimeRewardAlarmReceiver.class));
        // The report is sent from another thread, so the test polls until it arrives.
        Screens.until(() -> !reported.isEmpty());
        // A list equal to a single entry shows the event was reported exactly once, with its id
        // and type.
        assertEquals(List.of("hour-reward:timereward"), reported);
    }

    @Test
    public void weChatRedPacketNotificationSoundsTheAlert() {
        // Android binds the listener it finds by the listener action, holding the bind permission
        List<ResolveInfo> listeners = app.getPackageManager().queryIntentServices(
                new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0);
        // Exactly one service in the app answers the listener action, and it must hold the bind
        // permission for Android to bind it.
        assertEquals(1, listeners.size());
        assertEquals(RedBonusNotificationService.class.getName(), listeners.get(0).serviceInfo.name);
        assertEquals(android.Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE, listeners.get(0).serviceInfo.permission);
        // The secure setting lists enabled listeners as flattened "package/class" names, and this
        // entry enables the service.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, RedBonusNotificationService.class).flattenToString());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // a one-minute sound, as the other tests' media: the main looper's clock is shared with the app's other threads,
        // and a half-second one could end (and be released) before the check when one of them moves the clock
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The create listener records the shadow of every MediaPlayer made during the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The service is only created. onNotificationPosted is then called directly, as the system
        // would call it.
        RedBonusNotificationService service = Robolectric.buildService(RedBonusNotificationService.class).create().get();

        Notification redPacket = new Notification.Builder(app, "wechat").setTicker("[微信红包] Happy new year").build();
        // The notification comes from another package, carrying the ticker that the test expects
        // to trigger the alert.
        service.onNotificationPosted(new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 1, null, 0, 0, 0,
                redPacket, Process.myUserHandle(), 0L));
        // One second of looper time lets the player's posted callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, players.size());
        // Exactly one player is made, and it is left playing.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void floatWindowShowsItsPictureUntilStopped() {
        // The service shows this static bitmap, so a small 8 by 8 bitmap is enough.
        AppConfig.floatWinBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // startCommand passes flags 0 and start id 1.
        ServiceController<FloatWinService> service = Robolectric.buildService(FloatWinService.class).create().startCommand(0, 1);
        assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size());

        service.destroy();
        // destroy has to remove the added view and clear the static bitmap.
        assertEquals(0, ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size());
        assertNull(AppConfig.floatWinBitmap);
    }

    @Test
    public void helperServiceAnnouncesTheWakeAndStopsItself() {
        Intent wake = new Intent(app, IfengHelperService.class).putExtra("f_src", "push");
        ServiceController<IfengHelperService> helper = Robolectric.buildService(IfengHelperService.class, wake).create();
        helper.startCommand(0, 1);
        // sent returns the latest broadcast with this action, so the extra read comes from the
        // service's most recent announcement.
        Intent keepAlive = sent("com.tortemex.ipush.intent.NOTIFICATION_KEEPALIVE");
        assertEquals("process-awake", keepAlive.getStringExtra("keep-alive"));
        // Three seconds of looper time lets a delayed self-stop run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shadowOf(helper.get()).isStoppedBySelf());
    }

    @Test
    public void badgeCountGoesToAnHtcLauncher() throws Exception {
        // The manufacturer set here chooses which launcher's badge broadcasts the service sends.
        ShadowBuild.setManufacturer("HTC");
        Intent count = new Intent(app, BadgeNotificationService.class).putExtra("msg_count", 3);
        BadgeNotificationService badges = Robolectric.buildService(BadgeNotificationService.class, count)
                .create().startCommand(0, 1).get();
        // the worker thread sends both broadcasts, then stops the service: read the sent list only after that
        Screens.until(() -> shadowOf(badges).isStoppedBySelf());
        // The msg_count of 3 has to arrive in both launcher broadcasts, each under its own extra
        // key.
        assertEquals(3, sent("com.htc.launcher.action.UPDATE_SHORTCUT").getIntExtra("count", 0));
        assertEquals(3, sent("com.htc.launcher.action.SET_NOTIFICATION").getIntExtra("com.htc.launcher.extra.COUNT", 0));
    }

    @Test
    public void mainScreenCancelsTheKeepAliveJob() throws Exception {
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        // A periodic job of 15 minutes, the shortest period JobScheduler accepts, is scheduled for
        // the service before the app starts.
        jobs.schedule(new JobInfo.Builder(7, new ComponentName(app, KeepAliveJobService.class))
                .setPeriodic(15 * 60 * 1000L).build());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Agreeing in the splash's privacy dialog lets the splash go on to start the main screen.
        ShadowDialog.getLatestDialog().findViewById(com.calrebex.news.R.id.tv_privacy_agree).performClick();
        Screens.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The main screen is built from the intent that the splash started. The job must be gone
        // once its setup has run.
        Robolectric.buildActivity(IfengTabMainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertTrue(jobs.getAllPendingJobs().isEmpty());
    }

    @Test
    public void splashServiceUnpacksTheListedPageIntoItsFolderOnce() throws Exception {
        NewsServer.start();
        String zip = "https://img.news.example/static/splash_page.zip";
        // Deleting the parent folder makes the first start find no package and download it.
        File ads = new SplashAdDownloader2().getAdDirectory("main");
        FileUtil.deleteFile(ads.getParentFile());
        // The stub server's fetch counts carry over from earlier tests, so only the increase from
        // these values is checked.
        int listed = StartRoutes.fetches("/zip_reload");
        int fetched = StartRoutes.fetches("/static/splash_page.zip");
        // on wifi, as the network listener records it (on a slow mobile network the service does nothing)
        int netType = IfengNewsApp.netType;
        IfengNewsApp.netType = 6;
        try {
            Robolectric.buildService(SplashService.class).create().startCommand(0, 1);
            File page = new File(ads, "index.html");
            Screens.until(page::exists);
            assertTrue(page.exists());
            // A file named by generateId of the zip URL sits beside the page, marking which
            // package was unpacked there.
            assertTrue(new File(ads, ChannelIdGenerator.generateId(zip)).exists());

            // the next start finds the package in its folder: it asks for the list, not for the package
            Robolectric.buildService(SplashService.class).create().startCommand(0, 1);
            // Each of the two starts fetches the list once, so the count reaches listed + 2.
            Screens.until(() -> StartRoutes.fetches("/zip_reload") >= listed + 2);
            // Each round moves the looper clock 50 ms and sleeps 20 ms of real time, giving any
            // download a service queued time to begin before the check.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            // runs after any download the service queued (downloads run one at a time)
            CountDownLatch queued = new CountDownLatch(1);
            AsyncTask.execute(queued::countDown);
            assertTrue(queued.await(10, TimeUnit.SECONDS));
            assertEquals(listed + 2, StartRoutes.fetches("/zip_reload"));
            // The package itself was fetched only once, on the first start.
            assertEquals(fetched + 1, StartRoutes.fetches("/static/splash_page.zip"));
        } finally {
            IfengNewsApp.netType = netType;
        }
    }

    /** The list then names a package the server has not got (404): the page unpacked before stays in its folder. */
    @Test
    public void splashServiceKeepsItsPageWhenTheListedPackageIsMissing() throws Exception {
        NewsServer server = NewsServer.start();
        File ads = new SplashAdDownloader2().getAdDirectory("main");
        FileUtil.deleteFile(ads.getParentFile());
        File page = new File(ads, "index.html");
        int netType = IfengNewsApp.netType;
        IfengNewsApp.netType = 6;   // on wifi
        try {
            Robolectric.buildService(SplashService.class).create().startCommand(0, 1);
            Screens.until(page::exists);
            // The list is rewritten to name a package file the server does not have, so the second
            // start's download fails.
            server.put("/zip_reload", server.text("/zip_reload").replace("splash_page.zip", "splash_page_2.zip"));
            SplashService service = Robolectric.buildService(SplashService.class).create().startCommand(0, 1).get();
            // The test waits for the service to stop itself after handling the new list.
            Screens.until(() -> shadowOf(service).isStoppedBySelf());
            // runs after the download the service queued (downloads run one at a time)
            CountDownLatch queued = new CountDownLatch(1);
            AsyncTask.execute(queued::countDown);
            assertTrue(queued.await(20, TimeUnit.SECONDS));
            assertTrue(page.exists());
        } finally {
            IfengNewsApp.netType = netType;
            // clear removes the rewritten list so later tests get the server's own.
            server.clear();
        }
    }

    /** The app as a new process starts it: ReceiverManager's singleton still holds no earlier test's application. */
    public static class FreshProcessApp extends IfengNewsApp {
        /**
         * Clearing the static field before super.onCreate makes the singleton get created again
         * with this application, not with a test's earlier one.
         */
        @Override
        public void onCreate() {
            try {
                java.lang.reflect.Field instance = ReceiverManager.class.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                // A renamed or missing field fails the app's start outright rather than leaving
                // the old instance in place.
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    @Config(application = FreshProcessApp.class)
    public void networkChangesSetTheAppsNetworkType() {
        // netType and isMobileData are static, so their values are saved here and restored at the
        // end.
        int netType = IfengNewsApp.netType;
        boolean mobileData = AppConfig.isMobileData;
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // A disconnected Wi-Fi network is the first state the receiver is given.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // When disconnected, the app's network type is 0.
        assertEquals(0, IfengNewsApp.netType);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // A connected Wi-Fi network gives 6, the same value the splash tests set for Wi-Fi.
        assertEquals(6, IfengNewsApp.netType);
        // the type is static: the next tests get the one they started with
        IfengNewsApp.netType = netType;
        AppConfig.isMobileData = mobileData;
    }

    /** The last broadcast sent with the action, or null. */
    private Intent sent(String action) {
        // Each match overwrites found, so the last broadcast with the action is returned, or null
        // when none was sent.
        Intent found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }

    @Test
    public void splashServiceStopsItselfOnceTheListHasCome() throws Exception {
        NewsServer.start();
        int netType = IfengNewsApp.netType;
        IfengNewsApp.netType = 6;   // on wifi
        try {
            SplashService service = Robolectric.buildService(SplashService.class).create().startCommand(0, 1).get();
            // until returns whether its condition held, so asserting on it fails the test here if
            // the service never stops itself.
            assertTrue(Screens.until(() -> shadowOf(service).isStoppedBySelf()));
        } finally {
            IfengNewsApp.netType = netType;
        }
    }
}
