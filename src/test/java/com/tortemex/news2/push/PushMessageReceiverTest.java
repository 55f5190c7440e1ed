/*
 * Tests the push path under Robolectric, all three tests being driven through the app's own entry
 * points. Two tests send the push broadcast that carries a message bundle. Each then runs the main
 * looper so that the receiver posts its notification. One test fires that notification's content
 * intent and checks which activity it starts and what that activity is given. The other checks
 * that a push marked push_resource 1 still shows while the push-all setting is off. A third test
 * opens a document link through the router and drives the detail page's script object and feedback
 * dialog.
 */
package com.tortemex.news2.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tortemex.news2.activity.IfengTabMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message shows a notification; clicking it opens the pushed article in the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void pushedArticlesFeedbackChoiceIsTakenAndThePageHidesItsQuestion() throws Exception {
        // The stub server is started before the link is opened, so the article that the detail
        // page fetches comes from it.
        stubserver.NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        com.tortemex.news2.channel.entity.Extension link = new com.tortemex.news2.channel.entity.Extension();
        link.setType("doc");
        link.setDocumentId("5001");
        // The router starts an activity rather than returning one, so the next line takes the
        // started intent from the shadow application and builds the activity through setup.
        unnamed.LinkRouter.open(app, link);
        android.app.Activity article = org.robolectric.Robolectric.buildActivity(com.tortemex.news2.activity.NewsCardDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // the page's web view binds its script's objects once the article has come from the server
        com.calrebex.news.Screens.until(() -> {
            // find can return null before the page has added its web view, so the check below
            // guards against that before reading the script object.
            android.webkit.WebView shown = com.calrebex.news.Screens.find(article.getWindow().getDecorView(), android.webkit.WebView.class);
            // getJavascriptInterface returns what was registered under the name "ifeng", and
            // returns null until the page registers it.
            return shown != null && shadowOf(shown).getJavascriptInterface("ifeng") != null;
        });
        android.webkit.WebView web = com.calrebex.news.Screens.find(article.getWindow().getDecorView(), android.webkit.WebView.class);
        // The test holds the same object the page's script calls, so it can call its methods
        // directly.
        com.tortemex.news2.doc_detail.DetailJsInterface page =
                (com.tortemex.news2.doc_detail.DetailJsInterface) shadowOf(web).getJavascriptInterface("ifeng");
        // The feedback flow below is checked on a page that reports it was opened from a push.
        org.junit.Assert.assertTrue(page.fromPush());
        com.calrebex.news.Screens.settle();   // the page has loaded, as a user sees it before a tap
        page.toastFeedBack(0);   // as the page's script does when its question is tapped
        // The looper is not idled between the call and this read, so toastFeedBack has to have
        // shown its dialog by the time it returns.
        android.app.Dialog feedback = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Every one of the three choices goes through Tappable.check before one of them is tapped.
        for (int id : new int[] {com.calrebex.news.R.id.feed1, com.calrebex.news.R.id.feed2, com.calrebex.news.R.id.feed3}) {
            com.calrebex.news.Tappable.check(feedback.findViewById(id));
        }
        feedback.findViewById(com.calrebex.news.R.id.feed2).performClick();
        // Running the main looper lets the work posted by the tap run: the dismissal, the toast
        // and the script call.
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertFalse(feedback.isShowing());
        assertEquals("反馈成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // getLastLoadedUrl records the latest loadUrl call, so the script call has to be the last
        // URL the web view was given.
        assertEquals("javascript:hideFeedShowSub()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pushNotificationClickOpensItsArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        unnamed.AppSettings.putBoolean(app, "HAS_AGREE_PRIVACY", true);   // the user agreed at first start
        Bundle b = new Bundle();
        b.putString("title", "Rain tomorrow");
        b.putString("message", "Take an umbrella");
        b.putString("aid", "art-77");
        b.putString("type", "doc");
        // The action string and the bundle's extra key must match what the receiver reads.
        // setPackage keeps the broadcast within this app.
        Intent push = new Intent("action.com.ifeng.news2.push.IPUSH_MESSAGE");
        push.setPackage(app.getPackageName());
        push.putExtra("extra.com.ifeng.news2.push.bundle", b);
        app.sendBroadcast(push);
        // sendBroadcast only queues the delivery; idling runs the receiver so that the
        // notification exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric gives each test fresh system services, so the only notification, at index 0,
        // is the one this push posted.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Rain tomorrow", shadowOf(notification).getContentTitle().toString());

        // Sending the content intent fires the stored intent, which the shadow application records
        // as a started activity.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(IfengTabMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("action.com.ifeng.news2.push", opened.getAction());
        // The aid from the bundle travels through the notification into the started intent under
        // PUSH_SHARE_KEY_AID.
        assertEquals("art-77", opened.getStringExtra(unnamed.PushUtils.PUSH_SHARE_KEY_AID));
    }

    /** A push from a resource that always shows (push_resource 1) shows its notification while the app's push switch is off. */
    @Test
    public void pushFromAnAlwaysShownResourceShowsWithThePushSwitchOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        unnamed.AppSettings.putBoolean(app, "HAS_AGREE_PRIVACY", true);
        unnamed.AppSettings.setPushAllSetting(false);   // the user turned pushes off
        Bundle b = new Bundle();
        b.putString("title", "Storm warning");
        b.putString("message", "Stay indoors");
        b.putString("aid", "art-78");
        b.putString("type", "doc");
        // This value is the case under test. The bundle is otherwise the same shape as the
        // previous test's.
        b.putInt("push_resource", 1);
        Intent push = new Intent("action.com.ifeng.news2.push.IPUSH_MESSAGE");
        push.setPackage(app.getPackageName());
        push.putExtra("extra.com.ifeng.news2.push.bundle", b);
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, not just at least one.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("Storm warning", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());
    }
}
