package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.doc_detail.DetailJsInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.NewsServer;
import stubserver.routes.DetailRoutes;
import unnamed.LinkRouter;

/** An article from the news server: its body goes to the page's web view, its comments to the comment sheet. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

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
        WebView web = null;
        for (int i = 0; i < 500 && (web == null || shadowOf(web).getJavascriptInterface("datas") == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
            web = findWebView(root);
        }
        return web;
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
}
