/*
 * Robolectric tests cover push paths other than the app's own. A vivo notification click must open
 * the main tab activity with the article id, a Getui client id must reach the server's upload
 * route, a timed ad subscription must post a notification, and the pass-through notice must show
 * its text and open its article after two taps. Before each test the privacy-agreement flag is set
 * to true. Each test then checks the Intent started on the application's shadow, a request
 * recorded by a route it adds to the stub server, or the notifications the NotificationManager
 * holds.
 */
package com.tortemex.news2.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.lite.push.PushPassThroughActivity;

import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.AdSubscriptionBean;
import com.tortemex.news2.getui.GetuiIntentService;
import com.tortemex.news2.receiver.AdPushReceiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;
import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.PushUtils;

/**
 * The push channels besides the app's own: vivo's notification click, Getui's client id, timed ad
 * pushes, and the pass-through notice over the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushChannelsTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /**
     * Set in agreed before each test.
     */
    private Application app;

    @Before
    public void agreed() {
        app = RuntimeEnvironment.getApplication();
        // Stored before each test runs, so every path below starts with the privacy terms agreed.
        AppSettings.putBoolean(app, "HAS_AGREE_PRIVACY", true);
    }

    @Test
    public void vivoNotificationClickOpensItsArticle() {
        // The click carries a title, the article id art-9 and the news type doc as extras.
        Intent click = new Intent(app, VivoPushFakeActivity.class)
                .putExtra("title", "Rain tomorrow").putExtra("aid", "art-9").putExtra("newsType", "doc");
        Robolectric.buildActivity(VivoPushFakeActivity.class, click).create();
        // Runs what create posted to the main looper, so the start is recorded.
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(IfengTabMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("art-9", opened.getStringExtra(PushUtils.PUSH_SHARE_KEY_AID));
        // 6 is the resource value the opened Intent must carry; the default 0 stands for a missing
        // extra.
        assertEquals(6, opened.getIntExtra(PushUtils.PUSH_SHARE_KEY_RESOURCE, 0));
    }

    @Test
    public void getuiClientIdIsSentToTheServer() throws Exception {
        NewsServer server = NewsServer.start();
        List<String> uploaded = new CopyOnWriteArrayList<>();
        // Records each upload as platform:clientid; the list is copy-on-write because the route
        // runs on the server's thread while the test thread reads it.
        server.route("/upload_push_client_id", ex -> {
            uploaded.add(ex.param("platform") + ":" + ex.param("clientid"));
            return "{\"code\":200}";
        });
        // The client id cid-42 comes in as an extra; startCommand gets flags 0 and start id 1.
        Robolectric.buildService(GetuiIntentService.class, new Intent().putExtra("clientid", "cid-42"))
                .create().startCommand(0, 1);
        Screens.until(() -> !uploaded.isEmpty());   // the registrar uploads on a thread of its own
        // Exactly one upload, from platform getui.
        assertEquals(List.of("getui:cid-42"), uploaded);
    }

    @Test
    public void adSubscriptionIsPushedAtItsTime() {
        AdSubscriptionBean ad = new AdSubscriptionBean();
        // The same time, 1700000000, goes into the broadcast below, so this subscription is the
        // one due.
        ad.setTime(1700000000L);
        ad.setTitle("Spring sale");
        ad.setContent("Half price today");
        ad.setDocumentId("ad-doc-1");
        ad.setType("doc");
        // Held in the static list AppConfig.adSubscriptions, where the receiver reads it.
        AppConfig.adSubscriptions.add(ad);
        app.sendBroadcast(new Intent(app, AdPushReceiver.class).putExtra("com.tortemex.news2.push.adPushTimeKey", 1700000000L));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted must carry the ad's title.
        assertEquals("Spring sale",
                shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());
    }

    @Test
    public void passThroughNoticeOpensItsArticleOnDoubleTap() throws Exception {
        // msg_comes is true here and false in the test below; aid art-5 with type doc is the
        // article to open.
        Intent notice = new Intent(app, PushPassThroughActivity.class).putExtra("aid", "art-5").putExtra("type", "doc")
                .putExtra("msg_comes", true).putExtra("title", "Storm warning").putExtra("message", "Stay inside tonight");
        PushPassThroughActivity activity = Robolectric.buildActivity(PushPassThroughActivity.class, notice).setup().get();
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "Storm warning"));

        View content = activity.findViewById(R.id.txt_pass_through_content);
        // Two clicks in a row form the double tap that opens the article.
        content.performClick();
        content.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(IfengTabMainActivity.class.getName(), opened.getComponent().getClassName());
        // The id's extra key comes from getPushIdKey for the type doc.
        assertEquals("art-5", opened.getStringExtra(PushUtils.getPushIdKey("doc")));
    }

    @Test
    public void passThroughNoticeWithoutTheLogoShowsItsText() throws Exception {
        // With msg_comes false and no aid, the notice must still show its message text.
        Intent notice = new Intent(app, PushPassThroughActivity.class).putExtra("msg_comes", false)
                .putExtra("title", "Storm warning").putExtra("message", "Stay inside tonight");
        PushPassThroughActivity activity = Robolectric.buildActivity(PushPassThroughActivity.class, notice).setup().get();
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "Stay inside tonight"));
    }
}
