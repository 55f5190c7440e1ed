package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentDetailFragment;
import com.tortemex.news2.doc_detail.DetailJsInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.NewsServer;
import stubserver.routes.DetailRoutes;
import unnamed.LinkRouter;
import unnamed.SurveySubmitHelper;
import unnamed.UserAccountPrefs;

/** An article from the news server: its body goes to the page's web view, its comments to the comment sheet. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    private NewsCardDetailActivity openArticle(String id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Extension link = new Extension();
        link.setType("doc");
        link.setDocumentId(id);
        assertTrue(LinkRouter.open(app, link));
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(NewsCardDetailActivity.class, started).setup().get();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The article page's web view once the article is bound to it. */
    private static WebView articlePage(NewsCardDetailActivity article) throws InterruptedException {
        View root = article.getWindow().getDecorView();
        WebView[] web = {null};
        Screens.until(() -> (web[0] = findWebView(root)) != null && shadowOf(web[0]).getJavascriptInterface("datas") != null);
        return web[0];
    }

    @Test
    public void articleBodyIsLoadedIntoTheDetailPage() throws Exception {
        NewsServer.start();
        NewsCardDetailActivity article = openArticle("1001");
        WebView web = articlePage(article);
        ShadowWebView page = shadowOf(web);
        assertTrue(page.getJavascriptInterface("ifeng") instanceof DetailJsInterface);
        DocBody body = (DocBody) page.getJavascriptInterface("datas");
        assertEquals("河畔新桥今日通车", body.getTitle());
        assertTrue(body.getText().contains("新桥今天上午正式通车"));
        try (InputStream html = article.getAssets().open("detail_page.js")) {
            String script = new String(html.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(script.contains("datas.getText()") && script.contains("datas.getTitle()"));
        }
        // the card's cover above the article shows its picture; a tap on it closes the card
        android.widget.ImageView cover = (android.widget.ImageView) com.calrebex.news.Tappable.check(article.findViewById(R.id.top_iv));
        assertTrue(cover.getDrawable() != null);
        cover.performClick();
        for (int i = 0; i < 40 && !article.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));   // the app bar opens out first
        }
        assertTrue(article.isFinishing());
    }

    /** A short article shows its text over its related article's grey card; a tap on the card opens that article. */
    @Test
    public void shortArticlesRelatedCardOpensItsArticle() throws Exception {
        NewsServer.start();
        NewsCardDetailActivity article = openArticle("5002");
        assertTrue(Screens.waitFor(article.getWindow().getDecorView(), "Ferries cross every half hour until March."));
        View card = com.calrebex.news.Tappable.check(article.findViewById(R.id.relate_container));
        assertTrue(Screens.shows(card, "New rail line opens along the coast"));
        card.performClick();
        Intent started = shadowOf(article).getNextStartedActivity();
        assertEquals(NewsCardDetailActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(String.valueOf(started.getExtras()), String.valueOf(started.getExtras()).contains("2002"));
    }

    @Test
    public void tappedPictureOpensTheViewerAtThatPicture() throws Exception {
        NewsServer.start();
        NewsCardDetailActivity article = openArticle("1001");
        DetailJsInterface bridge = (DetailJsInterface) shadowOf(articlePage(article)).getJavascriptInterface("ifeng");
        bridge.popupLightbox(new String[]{"http://img.example/a.jpg", "http://img.example/b.jpg"}, 1, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent started = shadowOf(article).getNextStartedActivity();
        assertEquals(DetailPopupLightbox.class.getName(), started.getComponent().getClassName());
        DetailPopupLightbox viewer = Robolectric.buildActivity(DetailPopupLightbox.class, started).setup().get();
        assertEquals(2, viewer.pager.getAdapter().getCount());
        assertEquals(1, viewer.pager.getCurrentItem());
    }

    @Test
    public void commentsOfTheArticleShowInTheCommentSheet() throws Exception {
        NewsServer server = NewsServer.start();
        DetailRoutes.reset();
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "/send_comment").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write("token=t1&docUrl=doc_1001&nickname=river&content=bridge%20at%20last".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());

        NewsCardDetailActivity article = openArticle("1001");
        Screens.waitFor(article.getWindow().getDecorView(), "河畔新桥今日通车");
        article.findViewById(R.id.card_comment_container).performClick();
        Screens.waitFor(article.getWindow().getDecorView(), "\u0000");
        DialogFragment sheet = (DialogFragment) article.getSupportFragmentManager().findFragmentByTag("comment");
        assertTrue(Screens.waitFor(sheet.getDialog().getWindow().getDecorView(), "bridge at last"));
    }

    /** An article the server has not given yet still opens its comment sheet from the comment button. */
    @Test
    public void commentButtonOpensTheSheetBeforeTheArticleHasLoaded() throws Exception {
        NewsServer.start();
        NewsCardDetailActivity article = openArticle("9404");
        idle(200);
        article.findViewById(R.id.card_comment_container).performClick();
        idle(200);
        assertTrue(article.getSupportFragmentManager().findFragmentByTag("comment") != null);
    }

    /** Measures, lays out and draws the dialog's window at the screen's width, as a frame does. */
    private static View drawn(Dialog dialog) {
        View decor = dialog.getWindow().getDecorView();
        android.util.DisplayMetrics screen = decor.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
        return decor;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A tap on the text lands on the row that takes it. */
    private static void tap(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void idle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static String postComment(NewsServer server, String form) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "/send_comment").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8).replaceAll(".*\"comment_id\":\"([0-9]+)\".*", "$1");
    }

    /** The article's comments as the server lists them now. */
    public static String commentList(NewsServer server) {
        try {
            return new String(new URL(server.baseUrl() + "/comment_list?p1=doc_1001").openStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @After
    public void signOut() {
        UserAccountPrefs.getInstance().clearAll();
    }

    /** A signed-in reader with a bound phone; taps are not held back by an earlier test's taps. */
    private static void signIn() throws ReflectiveOperationException {
        UserAccountPrefs.getInstance().saveString("token", "tok");
        UserAccountPrefs.getInstance().saveString("uid", "u1");
        UserAccountPrefs.getInstance().saveString("user_bind_phone_num", "13800000000");
        java.lang.reflect.Field lastTap = unnamed.ClickThrottle.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, -1000000L);
    }

    /** The comment sheet of article id, opened from its comment button, once it lists text. */
    private static View commentSheet(NewsCardDetailActivity article, String text) throws InterruptedException {
        article.findViewById(R.id.card_comment_container).performClick();
        idle(200);
        DialogFragment sheet = (DialogFragment) article.getSupportFragmentManager().findFragmentByTag("comment");
        View decor = sheet.getDialog().getWindow().getDecorView();
        assertTrue(Screens.waitFor(decor, text));
        return drawn(sheet.getDialog());
    }

    private static <T extends DialogFragment> T shown(NewsCardDetailActivity article, Class<T> type) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            for (Fragment f : article.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null) {
                    return type.cast(f);
                }
            }
            idle(50);
        }
        return null;
    }

    @Test
    public void shareSheetOfTheArticleLaysOutItsTargets() throws Exception {
        NewsServer.start();
        unnamed.PrivacyDialogUtil.agreePrivacy();
        NewsCardDetailActivity article = openArticle("1001");
        articlePage(article);
        article.findViewById(R.id.card_send_container).performClick();
        View sheet = drawn(ShadowDialog.getLatestDialog());
        assertTrue(sheet.findViewById(R.id.weixin_share).getWidth() > 0);
        assertTrue(Screens.shows(sheet, "微信"));
    }

    @Test
    public void surveyArticleShowsItsQuestionAndCountsTheOptionTapped() throws Exception {
        NewsServer.start();
        DetailRoutes.reset();
        signIn();
        try {
            NewsCardDetailActivity article = openArticle("4001");
            View root = article.getWindow().getDecorView();
            assertTrue(Screens.waitFor(root, "5路"));
            tap(withText(root, "5路"));
            Screens.until(() -> DetailRoutes.surveyVotes("q41", "o412") != 0);
            assertEquals(1, DetailRoutes.surveyVotes("q41", "o412"));
            assertTrue(Screens.waitFor(root, "(19人)"));
        } finally {
            SurveySubmitHelper.resultCache.clear();
            SurveySubmitHelper.totalCache.clear();
        }
    }

    @Test
    public void editorsRecommendationsFollowTheArticleOnceItsPageHasLoaded() throws Exception {
        NewsServer.start();
        NewsCardDetailActivity article = openArticle("1001");
        WebView web = articlePage(article);
        // what the page's script and the web view report once the page has loaded
        ((DetailJsInterface) shadowOf(web).getJavascriptInterface("ifeng")).notifyOnContentHasHeight(400);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(Screens.waitFor(article.getWindow().getDecorView(), "老城墙修缮完工"));
    }

    @Test
    public void replyWrittenFromTheCommentListIsPostedUnderItsComment() throws Exception {
        NewsServer server = NewsServer.start();
        DetailRoutes.reset();
        server.clear();
        String id = postComment(server, "token=t1&docUrl=doc_1001&nickname=river&content=bridge%20at%20last");
        signIn();
        NewsCardDetailActivity article = openArticle("1001");
        articlePage(article);
        View sheet = commentSheet(article, "bridge at last");
        sheet.findViewById(R.id.comment_replay_main).performClick();
        View writer = drawn(shown(article, NormalCommentWriteFragment.class).getDialog());
        assertTrue(writer.findViewById(R.id.small_video_edit).getHeight() > 0);
        ((EditText) writer.findViewById(R.id.small_video_edit)).setText("agreed, river");
        writer.findViewById(R.id.submit).performClick();
        Screens.until(() -> server.posts("/send_comment").size() >= 2);
        assertEquals(id, server.posts("/send_comment").get(1).form().get("quoteId"));
        assertTrue(Screens.waitFor(sheet, "agreed, river"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h900dp")
    public void allRepliesOfACommentShowInItsDetailSheet() throws Exception {
        NewsServer server = NewsServer.start();
        DetailRoutes.reset();
        String id = postComment(server, "token=t1&docUrl=doc_1001&nickname=river&content=bridge%20at%20last");
        for (int k = 1; k <= 3; k++) {
            postComment(server, "token=t1&docUrl=doc_1001&content=reply%20" + k + "&quoteId=" + id + "&comment_root_id=" + id);
        }
        signIn();
        NewsCardDetailActivity article = openArticle("1001");
        articlePage(article);
        View sheet = commentSheet(article, "bridge at last");
        assertTrue(Screens.shows(sheet, "reply 3"));
        assertTrue(!Screens.shows(sheet, "reply 1"));
        sheet.findViewById(R.id.more_comment_root_fl).performClick();
        View detail = drawn(shown(article, CommentDetailFragment.class).getDialog());
        assertTrue(Screens.waitFor(detail, "reply 1"));
    }

    @Test
    public void likeTappedOnACommentIsCounted() throws Exception {
        NewsServer server = NewsServer.start();
        DetailRoutes.reset();
        String id = postComment(server, "token=t1&docUrl=doc_1001&nickname=river&content=bridge%20at%20last");
        NewsCardDetailActivity article = openArticle("1001");
        articlePage(article);
        View sheet = commentSheet(article, "bridge at last");
        View heart = com.calrebex.news.Tappable.check(sheet.findViewById(R.id.like_heart_view));
        // the heart stands beside the commenter's name, in its row, not under it
        int[] heartAt = new int[2];
        int[] nameAt = new int[2];
        View name = sheet.findViewById(R.id.commenter_nickname);
        heart.getLocationInWindow(heartAt);
        name.getLocationInWindow(nameAt);
        assertTrue(heartAt[0] >= nameAt[0] + name.getWidth() && heartAt[1] < nameAt[1] + name.getHeight());
        long now = SystemClock.uptimeMillis();
        heart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 4, 4, 0));
        heart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 4, 4, 0));
        String[] counted = {""};
        Screens.until(() -> (counted[0] = commentList(server)).contains("\"uptimes\":\"1\""));
        assertTrue(counted[0], counted[0].contains("\"comment_id\":\"" + id + "\"") && counted[0].contains("\"uptimes\":\"1\""));
    }
}
