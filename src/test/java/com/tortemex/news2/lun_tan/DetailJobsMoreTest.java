/*
 * Builds detail screens directly with Robolectric and checks what they load from the local news
 * server. The screens covered are the 24-hour important list, a topic list, two share flows from
 * an article, a share from the hot list, and a live-room share card. Robolectric records started
 * activities instead of launching them, so each flow takes the recorded intent and builds the next
 * activity from it by hand. openArticle is the shared way into an article. Tests that change
 * process-wide state (a system property, getInstance() objects) undo it in finally blocks.
 */
package com.tortemex.news2.lun_tan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.activity.ImportantNews24HActivity;
import com.tortemex.news2.activity.NewHotListActivity;
import com.tortemex.news2.activity.NewsCardDetailActivity;
import com.tortemex.news2.activity.ShareScreenNewActivity;
import com.tortemex.news2.activity.TopicListActivity;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.share.EditShareActivity;
import com.tortemex.news2.share.SinaAuthorityActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.NewsServer;
import unnamed.AppConfig;
import unnamed.LinkRouter;
import unnamed.PrivacyDialogUtil;
import unnamed.QqLoginPrefs;
import unnamed.ShareManager;
import unnamed.SinaWeiboClient;

/**
 * Detail screens that no code of the app opens (only their manifest entries name them): each opened as
 * the system would, on items of the news server.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsMoreTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void importantNewsListsTheLatestDaysNews() throws Exception {
        NewsServer.start();
        Activity a = Robolectric.buildActivity(ImportantNews24HActivity.class).setup().get();
        assertTrue(Screens.waitFor(a.getWindow().getDecorView(), "Council votes on the new budget"));
        assertTrue(Screens.shows(a.getWindow().getDecorView(), "Bridge reopens after repairs"));
        assertFalse(Screens.shows(a.getWindow().getDecorView(), "Yesterday's ferry strike ends"));
    }

    @Test
    public void topicListShowsItsGroupsAndRows() throws Exception {
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class);
        // The topic list receives its full address, built on AppConfig.SERVER, through the id
        // extra.
        intent.putExtra("id", AppConfig.SERVER + "/topic_list");
        Activity a = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(a.getWindow().getDecorView(), "Snow closes the mountain pass"));
        assertTrue(Screens.shows(a.getWindow().getDecorView(), "Winter storms"));
        assertTrue(Screens.shows(a.getWindow().getDecorView(), "Help"));
        assertTrue(Screens.shows(a.getWindow().getDecorView(), "Shelters open for the night"));
    }

    /** Weibo chosen in an article's share sheet, then the web authorization: it hands on to the Weibo share editor. */
    @Test
    public void weiboAuthorizationHandsTheArticleOnToTheWeiboShare() throws Exception {
        NewsServer server = NewsServer.start();
        // The weibo.api.base property is pointed at the local server here and cleared in finally,
        // so it does not carry over into other tests.
        System.setProperty("weibo.api.base", server.baseUrl() + "/weibo/2/");
        try {
            Application app = RuntimeEnvironment.getApplication();
            PackageInfo weibo = new PackageInfo();
            weibo.packageName = "com.sina.weibo";
            // Installing a PackageInfo under this package name makes the app's package manager
            // report the share app as present.
            shadowOf(app.getPackageManager()).installPackage(weibo);
            // Both storage permissions are granted up front, so the share path runs with them
            // already held.
            shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE);
            NewsCardDetailActivity article = openArticle(app);
            article.findViewById(R.id.card_send_container).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.weibo_share).performClick();
            // The started intent is taken off the queue and dropped. The authority screen is built
            // below with its own intent carrying isShare.
            shadowOf(article).getNextStartedActivity();

            Intent intent = new Intent(app, SinaAuthorityActivity.class).putExtra("isShare", true);
            SinaAuthorityActivity authority = Robolectric.buildActivity(SinaAuthorityActivity.class, intent).setup().get();
            WebView page = authority.findViewById(R.id.sina_authority_webview);
            // A response_type of token asks for an OAuth 2.0 implicit grant, which hands the token
            // back in the redirect URL.
            assertTrue(shadowOf(page).getLastLoadedUrl().contains("response_type=token"));
            // Feeds the page's WebViewClient the redirect it would follow after login.
            // access_token, expires_in and uid sit in the URL fragment, as an implicit-grant
            // redirect carries them.
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                    SinaWeiboClient.getRedirectUrl() + "#access_token=tok42&expires_in=3600&uid=42");
            // The next activity starts later than this call, so the test waits until one is queued
            // before taking it.
            Screens.until(() -> shadowOf(authority).peekNextStartedActivity() != null);
            Intent next = shadowOf(authority).getNextStartedActivity();
            assertEquals(EditShareActivity.class.getName(), next.getComponent().getClassName());
            // The token comes from the redirect. The user name is not in the redirect, so it must
            // have been fetched from the server before being stored under the sina key.
            assertEquals("tok42", QqLoginPrefs.getAccessToken(app, "sina"));
            assertEquals("River walker", QqLoginPrefs.getUserName(app, "sina"));

            EditShareActivity editor = Robolectric.buildActivity(EditShareActivity.class, next).setup().get();
            String text = ((EditText) editor.findViewById(R.id.share_edit)).getText().toString();
            // The share text must hold the article title and document id 1001, the one openArticle
            // routed to. The text is passed as the assertion message so that a failure shows it.
            assertTrue(text, text.contains("河畔新桥今日通车") && text.contains("1001"));
        } finally {
            System.clearProperty("weibo.api.base");
            // The token and share state live in getInstance() objects that outlive this test, so
            // both are reset here.
            SinaWeiboClient.getInstance().setAccessToken(null);
            ShareManager.getInstance().release();
        }
    }

    /** The share sheet's screenshot item: the article's card (its title, its link) is captured and handed to QQ with its title. */
    @Test
    public void screenshotShareHandsTheCapturedArticleToQq() throws Exception {
        NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        NewsCardDetailActivity article = openArticle(app);
        article.findViewById(R.id.card_send_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.screen_share).performClick();
        Intent toCard = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareScreenNewActivity.class.getName(), toCard.getComponent().getClassName());
        com.tortemex.news2.bean.ShareScreenCardBean link = toCard.getParcelableExtra(ShareScreenNewActivity.SHARE_CARDSCREEN_INFO);
        // The card bean handed to the screenshot screen carries the article's share URL for
        // document 1001.
        assertEquals("https://share.news.example/doc/1001", link.shareUrl);
        // visible() attaches the activity's window, so the card's views get real sizes and can be
        // drawn into a capture.
        ShareScreenNewActivity card = Robolectric.buildActivity(ShareScreenNewActivity.class, toCard).setup().visible().get();
        assertTrue(Screens.waitFor(card.getWindow().getDecorView(), "河畔新桥今日通车"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));   // laid out before it is captured
        try {
            card.findViewById(R.id.tenqq_share).performClick();
            Intent toQq = shadowOf(card).getNextStartedActivity();
            assertEquals("com.tencent.mobileqq.action.shareToQQ", toQq.getAction());
            // The image path in the outgoing intent must name a file with content, so the captured
            // card was written out before the hand-off.
            assertTrue(new java.io.File(toQq.getStringExtra("imageLocalUrl")).length() > 0);
            // The title stays in ShareManager after the hand-off. release() in finally runs even
            // if an assertion fails.
            assertEquals("河畔新桥今日通车", ShareManager.getInstance().getShareInfo().getTitle());
        } finally {
            ShareManager.getInstance().release();
        }
    }

    /** The hot list's screenshot share: its hot words go on the card, which is captured and handed to QQ. */
    @Test
    public void hotListScreenshotShareHandsItsCardToQq() throws Exception {
        NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        PrivacyDialogUtil.agreePrivacy();
        Extension link = new Extension();
        // A hotNewsRank link routed through LinkRouter starts NewHotListActivity. That activity is
        // built from the intent recorded on the application's shadow.
        link.setType("hotNewsRank");
        link.setUrl(AppConfig.SERVER + "/hot_news_rank");
        LinkRouter.open(app, link);
        Activity list = Robolectric.buildActivity(NewHotListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(Screens.waitFor(list.getWindow().getDecorView(), "Shelters open in four towns"));
        list.findViewById(R.id.img_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.screen_share).performClick();
        Intent toCard = shadowOf(list).getNextStartedActivity();
        assertEquals(ShareScreenNewActivity.class.getName(), toCard.getComponent().getClassName());
        ShareScreenNewActivity card = Robolectric.buildActivity(ShareScreenNewActivity.class, toCard).setup().visible().get();
        assertTrue(Screens.waitFor(card.getWindow().getDecorView(), "Shelters open"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        try {
            card.findViewById(R.id.tenqq_share).performClick();
            Intent toQq = shadowOf(card).getNextStartedActivity();
            assertEquals("com.tencent.mobileqq.action.shareToQQ", toQq.getAction());
            assertTrue(new java.io.File(toQq.getStringExtra("imageLocalUrl")).length() > 0);
        } finally {
            ShareManager.getInstance().release();
        }
    }

    /**
     * Routes a doc link for document 1001 through LinkRouter and builds NewsCardDetailActivity
     * from the intent the router started, as a tap in the app would. It waits for the title
     * without asserting on it, then agrees to privacy, so the share taps that follow run with
     * consent already given.
     */
    private static NewsCardDetailActivity openArticle(Application app) throws Exception {
        Extension link = new Extension();
        link.setType("doc");
        link.setDocumentId("1001");
        LinkRouter.open(app, link);
        NewsCardDetailActivity article = Robolectric.buildActivity(NewsCardDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Screens.waitFor(article.getWindow().getDecorView(), "河畔新桥今日通车");
        PrivacyDialogUtil.agreePrivacy();
        return article;
    }

    /** A live-room card whose timestamp is no number opens with its day line hidden. */
    @Test
    public void liveRoomCardWithATimestampThatIsNoNumberHidesItsDay() throws Exception {
        NewsServer.start();
        com.tortemex.news2.bean.ShareScreenCardBean card = new com.tortemex.news2.bean.ShareScreenCardBean();
        card.currentType = ShareScreenNewActivity.TYPE_SHARE_LIVE_ROOM;
        card.documentId = "live01";
        card.shareTitle = "财经直播间";
        // "today" cannot be read as a number, which is the case under test. The today_day view
        // must end GONE, and the screen must still open and show its title.
        card.timestamp = "today";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareScreenNewActivity.class)
                .putExtra(ShareScreenNewActivity.SHARE_CARDSCREEN_INFO, card);
        ShareScreenNewActivity page = Robolectric.buildActivity(ShareScreenNewActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "财经直播间"));
        assertEquals(android.view.View.GONE, page.findViewById(R.id.today_day).getVisibility());
    }
}
