package android.widget.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.calrebex.news.Screens;
import com.tortemex.news2.bean.DocBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import stubserver.NewsServer;

/** The article screen DetailCopyActivity: an article from the news server in its page, and the page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class DetailCopyActivityTest {

    /** Opened as its own related-article link opens it (openRelatedDoc). */
    private DetailCopyActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailCopyActivity.class);
        intent.setAction("action.com.ifeng.news2.form_relative");
        intent.putExtra("extra.com.ifeng.news2.id", id);
        return Robolectric.buildActivity(DetailCopyActivity.class, intent).setup().get();
    }

    private static ShadowWebView page(DetailCopyActivity article) throws InterruptedException {
        WebView web = DetailCopyActivity.getWebView(article);
        for (int i = 0; i < 300 && shadowOf(web).getJavascriptInterface("datas") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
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
        assertEquals("file:///android_asset/detail_page.html", page.getLastLoadedUrl());
    }
}
