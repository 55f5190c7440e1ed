/*
 * Robolectric tests against the stub news server of how article 2001 takes a font size and the
 * night theme, and of the screenshot share. open returns the controller rather than the activity,
 * so a test can pause and resume the article around another screen. page waits for the body bridge
 * before any check. Tests that change night mode or static share state undo it in finally blocks,
 * so later tests start from the defaults.
 */
package android.widget.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.activity.FontSizeActivity;
import com.tortemex.news2.activity.SearchNewsActivity;
import com.tortemex.news2.util.FontSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.Collection;

import stubserver.NewsServer;
import unnamed.ThemeUtil;
import unnamed.VideoUtils;

/** The article's font size and night look, as the settings and the article's own menu choose them. */
@RunWith(RobolectricTestRunner.class)
public class DetailFontNightTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /** Opened as its own related-article link opens it (openRelatedDoc). */
    private static ActivityController<DetailCopyActivity> open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailCopyActivity.class);
        intent.setAction("action.com.ifeng.news2.form_relative");
        intent.putExtra("extra.com.ifeng.news2.id", id);
        // Returned after setup, so the caller gets a screen that is already showing and can still
        // pause or resume it.
        return Robolectric.buildActivity(DetailCopyActivity.class, intent).setup();
    }

    private static ShadowWebView page(DetailCopyActivity article) throws InterruptedException {
        WebView web = DetailCopyActivity.getWebView(article);
        Screens.until(() -> shadowOf(web).getJavascriptInterface("datas") != null);
        return shadowOf(web);
    }

    @Test
    public void sizePickedInTheSettingsReachesThePageScriptOnReturn() throws Exception {
        NewsServer.start();
        ActivityController<DetailCopyActivity> article = open("2001");
        ShadowWebView page = page(article.get());
        // Paused while the settings screen runs, as when the user leaves the article for it.
        article.pause();
        FontSizeActivity settings = Robolectric.buildActivity(FontSizeActivity.class).setup().get();
        settings.findViewById(R.id.font_size_big).performClick();
        settings.finish();
        // The settings screen is closed before the article resumes, and on resume the chosen size
        // reaches the page as a setFontSize script.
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
        // Item 0 of the font menu is the big size. It is saved as FontSize.big, and the WebView's
        // text size becomes LARGER.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(FontSize.big, VideoUtils.getFontSizeSetting(article));
        assertEquals(WebSettings.TextSize.LARGER, DetailCopyActivity.getWebView(article).getSettings().getTextSize());
    }

    @Test
    public void inNightModeTheSearchPageTakesTheNightTheme() throws Exception {
        NewsServer.start();
        // The default mode is saved so the finally block can restore it after the switch.
        int before = AppCompatDelegate.getDefaultNightMode();
        forgetOpenScreens();
        ThemeUtil.applyNightMode(true);
        try {
            SearchNewsActivity search = Robolectric.buildActivity(SearchNewsActivity.class).setup().get();
            // Waits for a hot search word, so the search page has loaded before its theme is read.
            assertTrue(Screens.waitFor(search.getWindow().getDecorView(), "航天"));
            TypedValue price = new TypedValue();
            search.getTheme().resolveAttribute(R.attr.fm_price_txt_color_attr, price, true);
            // price.data is compared as a raw ARGB int. The text check after it ORs in 0xff000000
            // to force full alpha, so white text drawn with alpha 0xCC (0xCCFFFFFF) still equals
            // Color.WHITE.
            assertEquals(0xffdee1e5, price.data);
            // the night theme's texts are white on dark
            assertEquals(Color.WHITE, ((TextView) search.findViewById(R.id.clear_history_text)).getCurrentTextColor() | 0xff000000);
        } finally {
            // The screens are forgotten before night mode is turned off, so turning it off
            // recreates none of them, and the saved default comes back last.
            forgetOpenScreens();
            ThemeUtil.applyNightMode(false);
            AppCompatDelegate.setDefaultNightMode(before);
        }
    }

    /** Share sheet -> screenshot: the captured article is shown and handed to the chosen target (QQ). */
    @Test
    public void screenshotShareHandsTheCapturedArticleToTheChosenTarget() throws Exception {
        NewsServer.start();
        // A package under that name is installed in the shadow package manager, so the share
        // target counts as present on the device.
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        DetailCopyActivity article = open("2001").visible().get();
        unnamed.PrivacyDialogUtil.agreePrivacy();
        page(article);
        article.findViewById(R.id.toolbar_share_button).performClick();
        // The latest dialog is the share sheet; its screen_share item starts the screenshot
        // screen.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.screen_share).performClick();
        Intent toShot = shadowOf(article).getNextStartedActivity();
        try {
            com.tortemex.news2.activity.ShareScreenActivity shot = Robolectric.buildActivity(
                    com.tortemex.news2.activity.ShareScreenActivity.class, toShot).setup().get();
            android.graphics.drawable.BitmapDrawable shown = (android.graphics.drawable.BitmapDrawable)
                    ((android.widget.ImageView) shot.findViewById(R.id.share_screenshot_image)).getDrawable();
            // A height above zero shows that a capture reached the screenshot screen.
            assertTrue(shown.getBitmap().getHeight() > 0);
            // On the screenshot screen, the latest dialog is its own target list, and tenqq_share
            // picks the installed target.
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tenqq_share).performClick();
            Intent toQq = shadowOf(shot).getNextStartedActivity();
            assertEquals("com.tencent.mobileqq.action.shareToQQ", toQq.getAction());
            // length is 0 for a missing file as well as an empty one, so this checks that the
            // capture was written.
            assertTrue(new java.io.File(toQq.getStringExtra("imageLocalUrl")).length() > 0);
        } finally {
            // Cleaned up in finally even when an assertion fails, because the ShareManager
            // instance and the static screenshot bitmap outlive this test and would carry over to
            // the next one.
            unnamed.ShareManager.getInstance().release();
            unnamed.AppConfig.screenshotBitmap = null;
        }
    }

    /** A mode switch recreates every screen AppCompat knows, earlier tests' too: those are no part of this test. */
    private static void forgetOpenScreens() throws ReflectiveOperationException {
        // Same reflective clearing as in the other article test: setAccessible opens the private
        // field, and get(null) reads it as a static.
        Field active = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        active.setAccessible(true);
        ((Collection<?>) active.get(null)).clear();
    }
}
