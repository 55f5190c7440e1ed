/*
 * Robolectric tests of the article screen against a stub news server. Each test opens article 2001
 * through the related-article intent and waits until the page has its body bridge. It then drives
 * the page's JavaScript bridge or the screen's views, and checks what the server received, which
 * script the page was sent, or which screen was started. The night-mode test clears AppCompat's
 * static record of open screens before and after switching, so the switch recreates none of the
 * screens left by other tests.
 */
package android.widget.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import android.widget.EditText;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.activity.SurveyActivity;
import com.tortemex.news2.bean.Comment;
import com.tortemex.news2.bean.DocBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.NewsServer;
import stubserver.routes.DetailRoutes;
import unnamed.UserAccountPrefs;

/** The article screen DetailCopyActivity: an article from the news server in its page, and the page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class DetailCopyActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /** Opened as its own related-article link opens it (openRelatedDoc). */
    private DetailCopyActivity open(String id) {
        // The action and the id extra match what the related-article test below finds in the
        // intent the screen starts for a related tap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailCopyActivity.class);
        intent.setAction("action.com.ifeng.news2.form_relative");
        intent.putExtra("extra.com.ifeng.news2.id", id);
        // setup drives the screen through create, start, resume and visible, so the returned
        // activity is already showing.
        return Robolectric.buildActivity(DetailCopyActivity.class, intent).setup().get();
    }

    private static ShadowWebView page(DetailCopyActivity article) throws InterruptedException {
        WebView web = DetailCopyActivity.getWebView(article);
        // The 'datas' object is the DocBody the first test reads the title and text from. Once it
        // is registered, the article has been fetched and handed to the page, so every test waits
        // here before acting.
        Screens.until(() -> shadowOf(web).getJavascriptInterface("datas") != null);
        return shadowOf(web);
    }

    @Test
    public void articleBodyRendersThroughThePageBridge() throws Exception {
        NewsServer.start();
        DetailCopyActivity article = open("2001");
        ShadowWebView page = page(article);
        assertTrue(page.getJavascriptInterface("ifeng") instanceof DetailCopyActivity.JsInterface);
        DocBody body = (DocBody) page.getJavascriptInterface("datas");
        assertEquals("老城墙修缮完工", body.getTitle());
        assertTrue(body.getText().contains("城墙"));
        // The last loaded url is the bundled day template in assets, not an address of the article
        // itself.
        assertEquals("file:///android_asset/detail_page.html", page.getLastLoadedUrl());
    }

    private static String waitForScript(ShadowWebView page, String prefix) throws InterruptedException {
        Screens.until(() -> page.getLastLoadedUrl() != null && page.getLastLoadedUrl().startsWith(prefix));
        return page.getLastLoadedUrl();
    }

    @Test
    public void pageAsksForCommentsAndTheListShowsThem() throws Exception {
        NewsServer server = NewsServer.start();
        DetailRoutes.reset();
        // The comment is posted straight to the stub server before the screen opens, with a token,
        // docUrl doc_2001 and url-encoded content. The server therefore already holds it when the
        // page asks.
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "/send_comment").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write("token=t1&docUrl=doc_2001&content=walls%20look%20great".getBytes(StandardCharsets.UTF_8));
        // Reading the response code is what sends the request; 200 means the stub accepted it.
        assertEquals(200, post.getResponseCode());

        DetailCopyActivity article = open("2001");
        DetailCopyActivity.JsInterface bridge = (DetailCopyActivity.JsInterface) page(article).getJavascriptInterface("ifeng");
        // Called the way the page script would call it; empty strings are enough for the screen to
        // fetch article 2001's comments and list them.
        bridge.getHotComments("", "", "");
        assertTrue(Screens.waitFor(article.getWindow().getDecorView(), "walls look great"));
    }

    @Test
    public void pictureThePageAsksForIsFetchedAndHandedToThePage() throws Exception {
        NewsServer server = NewsServer.start();
        DetailCopyActivity article = open("2001");
        ShadowWebView page = page(article);
        // The page asks, under the id img_0, for an image from the stub server; the expected bytes
        // are read below from the stub's data folder.
        String url = server.baseUrl() + "/images/wall.png";
        ((DetailCopyActivity.JsInterface) page.getJavascriptInterface("ifeng")).loadImageDirectly("img_0", url, "", "");
        String script = waitForScript(page, "javascript:setDocImage('img_0','file://");
        assertTrue(script, script.endsWith("','false')"));
        String path = script.substring("javascript:setDocImage('img_0','file://".length(), script.length() - "','false')".length());
        byte[] served = Files.readAllBytes(new File("stubs/server-data/detail/images/wall.png").toPath());
        // Byte-for-byte equality shows the file was stored whole and matches what the server sent.
        assertTrue(java.util.Arrays.equals(served, Files.readAllBytes(new File(path).toPath())));
    }

    @Test
    public void voteSubmittedFromThePageIsCountedAndThePageTold() throws Exception {
        NewsServer server = NewsServer.start();
        DetailRoutes.reset();
        DetailCopyActivity article = open("2001");
        ShadowWebView page = page(article);
        ((DetailCopyActivity.JsInterface) page.getJavascriptInterface("ifeng")).submitVoteData("vote_cb", "v7", "opt2");
        // The vote (callback vote_cb, vote v7, option opt2) was submitted through the bridge. The
        // page is then told through athene.complete with the callback name it gave and 0.
        assertEquals("javascript:athene.complete('vote_cb',0)", waitForScript(page, "javascript:athene.complete"));
        HttpURLConnection again = (HttpURLConnection) new URL(server.baseUrl() + "/vote_option?p1=v7&p2=opt2").openConnection();
        // A fresh request for the same vote and option, counted as well. After DetailRoutes.reset,
        // uptimes 2 shows the screen's submission was counted exactly once before it.
        assertTrue(new String(again.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"uptimes\":2"));
    }

    @Test
    public void surveyLinkOfThePageOpensTheSurveyScreen() throws Exception {
        NewsServer.start();
        DetailCopyActivity article = open("2001");
        ((DetailCopyActivity.JsInterface) page(article).getJavascriptInterface("ifeng")).goToSurvey("s31");
        // Idles the main looper so that work the bridge queued there, such as starting the survey
        // screen for s31, has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(article).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is replayed into a real SurveyActivity, which must then show the
        // survey's title.
        SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, started).setup().get();
        assertTrue(Screens.waitFor(survey.getWindow().getDecorView(), "城墙步道开放时间调查"));
    }

    @Test
    public void commentWrittenUnderTheArticleIsPostedAndShown() throws Exception {
        NewsServer server = NewsServer.start();
        // clear empties the stub's record of posts, so the counts below see only this test's
        // posts.
        server.clear();
        // A token and uid are stored first, so the screen has an account to post the comment
        // under.
        UserAccountPrefs.getInstance().saveString("token", "tok");
        UserAccountPrefs.getInstance().saveString("uid", "u1");
        DetailCopyActivity article = open("2001");
        page(article);
        article.findViewById(R.id.toolbar_bottom_text).performClick();
        assertEquals(android.view.View.VISIBLE, article.findViewById(R.id.detail_input_panel).getVisibility());
        // Sending while the field is still empty must post nothing.
        article.findViewById(R.id.comment_send_button).performClick();
        assertEquals(0, server.posts("/send_comment").size());

        // The bar is tapped again so the panel is open for the real comment, which is typed into
        // comment_input and sent.
        article.findViewById(R.id.toolbar_bottom_text).performClick();
        ((EditText) article.findViewById(R.id.comment_input)).setText("repaired just in time");
        article.findViewById(R.id.comment_send_button).performClick();
        // The new comment is read at position 1, so the list must hold at least two items first.
        Screens.until(() -> DetailCopyActivity.getCommentAdapter(article).getCount() >= 2);
        Comment shown = (Comment) DetailCopyActivity.getCommentAdapter(article).getItem(1);
        assertEquals("repaired just in time", shown.getComment_contents());
        assertEquals(1, server.posts("/send_comment").size());
        // The screen posts under doc_2001 for article 2001, the same docUrl the comments test
        // above posted by hand.
        assertTrue(server.posts("/send_comment").get(0).body.contains("docUrl=doc_2001"));
    }

    @Test
    public void surveyAnsweredInThePageIsCountedAndRemembered() throws Exception {
        NewsServer.start();
        DetailRoutes.reset();
        DetailCopyActivity article = open("2001");
        ShadowWebView page = page(article);
        DetailCopyActivity.JsInterface bridge = (DetailCopyActivity.JsInterface) page.getJavascriptInterface("ifeng");
        // The data string carries the survey id, then url-style fields: sur[q1][]=o2 chooses
        // option o2 for question q1, and isLoginAuth=0 is passed through as given.
        bridge.submitSurveyData("survey_cb", "s31&isLoginAuth=0&sur[q1][]=o2", 1);
        assertEquals("javascript:athene.complete('survey_cb',0)", waitForScript(page, "javascript:athene.complete"));
        // The stub counted one vote for q1/o2 after the reset, so the submission reached it
        // exactly once.
        assertEquals(1, DetailRoutes.surveyVotes("q1", "o2"));
        // getSurveyed asks the same bridge, which now reports survey s31 as answered.
        assertTrue(bridge.getSurveyed("s31"));
    }

    @Test
    public void screenshotShareFromTheShareSheetHandsOnTheArticlesTitleAndLink() throws Exception {
        NewsServer.start();
        DetailCopyActivity article = open("2001");
        unnamed.PrivacyDialogUtil.agreePrivacy();
        page(article);
        article.findViewById(R.id.toolbar_share_button).performClick();
        // The latest dialog is the share sheet just opened; its screen_share item is found in the
        // sheet window's views.
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        sheet.getWindow().getDecorView().findViewById(R.id.screen_share).performClick();
        // Runs the work queued on the main looper so the screenshot screen's start is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(article).getNextStartedActivity();
        assertEquals(com.tortemex.news2.activity.ShareScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("老城墙修缮完工", started.getStringExtra("title"));
        // The link is the share address for article 2001, not the stub server's own base url.
        assertEquals("https://share.news.example/doc/2001", started.getStringExtra("url"));
    }

    @Test
    public void relatedArticleListedUnderThePageOpensOnTap() throws Exception {
        NewsServer.start();
        DetailCopyActivity article = open("2001");
        page(article);
        // The related list sits in the detail view's relation_content_layout, outside the WebView.
        android.view.ViewGroup related = DetailCopyActivity.getDetailView(article).getDetaiView().findViewById(R.id.relation_content_layout);
        assertTrue(Screens.waitFor(related, "城墙步道夜间开放"));
        // The first child is the first related article; tapping it starts the article screen again
        // for that article.
        related.getChildAt(0).performClick();
        Intent started = shadowOf(article).getNextStartedActivity();
        assertEquals(DetailCopyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1001", started.getStringExtra("extra.com.ifeng.news2.id"));
        // The started intent carries related article 1001 and isRelationClick true.
        assertTrue(started.getBooleanExtra("isRelationClick", false));
    }

    @Test
    public void inNightModeThePageLoadsItsNightPageOnADarkBackground() throws Exception {
        NewsServer.start();
        // The default mode is saved so the finally block can restore it for later tests.
        int before = androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode();
        forgetOpenScreens();
        unnamed.ThemeUtil.applyNightMode(true);
        try {
            DetailCopyActivity article = open("2001");
            ShadowWebView page = page(article);
            assertEquals("file:///android_asset/detail_page_night.html", page.getLastLoadedUrl());
            // color_262626 is the dark background expected behind the night page.
            assertEquals(article.getResources().getColor(R.color.color_262626), page.getBackgroundColor());
        } finally {
            // The screens are forgotten again before night mode is turned off, so turning it off
            // recreates nothing, and the saved default is put back last.
            forgetOpenScreens();
            unnamed.ThemeUtil.applyNightMode(false);
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(before);
        }
    }

    /** A mode switch recreates every screen AppCompat knows, earlier tests' too: those are no part of this test. */
    private static void forgetOpenScreens() throws ReflectiveOperationException {
        // The field is private and static: setAccessible opens it, and get(null) reads it without
        // an instance. If the field is renamed, this throws NoSuchFieldException before any mode
        // is switched.
        java.lang.reflect.Field active = androidx.appcompat.app.AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        active.setAccessible(true);
        ((java.util.Collection<?>) active.get(null)).clear();
    }

    private static android.view.View withText(android.view.View view, String text) {
        // Depth-first, children in order: the first TextView whose characters equal the text wins,
        // and null means none was found. contentEquals compares characters only, so styled text
        // with the same letters matches. Example: in a group holding 'City' then 'City library',
        // searching 'City library' returns the second view.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        // The loop condition checks the type on every turn, so a plain View ends the search at
        // once.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tagUnderThePageOpensItsSearchChannelWithTheArticlesFound() throws Exception {
        NewsServer.start();
        DetailCopyActivity article = open("2001");
        page(article);
        android.view.View detail = DetailCopyActivity.getDetailView(article).getDetaiView();
        assertTrue(Screens.waitFor(detail, "City library"));
        // The tag is found as a text view under the page's detail view and clicked.
        withText(detail, "City library").performClick();
        Intent started = shadowOf(article).getNextStartedActivity();
        assertEquals(com.tortemex.news2.activity.SearchChannelActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is replayed into a real search channel screen for that tag.
        android.app.Activity search = Robolectric.buildActivity(com.tortemex.news2.activity.SearchChannelActivity.class, started).setup().get();
        assertTrue(Screens.waitFor(search.getWindow().getDecorView(), "City library extends its opening hours"));
        // 'Spring rain' is a title the tag's search must not bring back, so its absence shows the
        // list holds only the matching articles.
        assertTrue(!Screens.shows(search.getWindow().getDecorView(), "Spring rain"));
    }
}
