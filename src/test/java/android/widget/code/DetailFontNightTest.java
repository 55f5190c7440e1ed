package android.widget.code;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calrebex.news.R;
import com.tortemex.news2.activity.FontSizeActivity;
import com.tortemex.news2.util.FontSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import stubserver.NewsServer;
import unnamed.VideoUtils;

/** The article's font size and night look, as the settings and the article's own menu choose them. */
@RunWith(RobolectricTestRunner.class)
public class DetailFontNightTest {

    /** Opened as its own related-article link opens it (openRelatedDoc). */
    private static ActivityController<DetailCopyActivity> open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailCopyActivity.class);
        intent.setAction("action.com.ifeng.news2.form_relative");
        intent.putExtra("extra.com.ifeng.news2.id", id);
        return Robolectric.buildActivity(DetailCopyActivity.class, intent).setup();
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
    public void sizePickedInTheSettingsReachesThePageScriptOnReturn() throws Exception {
        NewsServer.start();
        ActivityController<DetailCopyActivity> article = open("2001");
        ShadowWebView page = page(article.get());
        article.pause();
        FontSizeActivity settings = Robolectric.buildActivity(FontSizeActivity.class).setup().get();
        settings.findViewById(R.id.font_size_big).performClick();
        settings.finish();
        article.resume();
        // detail_page.js: setFontSize(name, titleSize, contentSize), the title and text sizes of "big"
        assertEquals("javascript:setFontSize('big','26.0','21.0')", page.getLastLoadedUrl());
    }

    @Test
    public void sizePickedInTheArticlesFontMenuIsKeptAndScalesThePage() throws Exception {
        NewsServer.start();
        DetailCopyActivity article = open("2001").get();
        page(article);
        article.findViewById(R.id.toolbar_font_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(FontSize.big, VideoUtils.getFontSizeSetting(article));
        assertEquals(WebSettings.TextSize.LARGER, DetailCopyActivity.getWebView(article).getSettings().getTextSize());
    }
}
