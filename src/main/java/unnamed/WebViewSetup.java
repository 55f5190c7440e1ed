package unnamed;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** The settings of a core SDK page's WebView: script, DOM storage and cache on, pages fit the width. */
public class WebViewSetup {
    public static void setup(Activity activity, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
    }
}
