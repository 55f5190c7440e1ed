/*
 * Each call to with or getInstance builds a new helper for an activity. Chained setters set two
 * flags, and apply writes them into a WebView; attach and bind do exactly what apply does. Both
 * flags start false, so a helper applied with no setter turns scripts, DOM storage and the
 * vertical scroll bar off, while zoom and file access are turned off in every case.
 */
package unnamed;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The SDK's usual WebView settings: storage and zoom off, and, when enabled, scripts and DOM
 * storage on.
 */
public class WebViewHelper {
    private final Activity activity;
    private boolean enabled;
    private boolean progressEnabled;

    private WebViewHelper(Activity activity) {
        this.activity = activity;
    }

    public static WebViewHelper with(Activity activity) {
        return new WebViewHelper(activity);
    }

    public static WebViewHelper getInstance(Activity activity) {
        return with(activity);
    }

    public WebViewHelper setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public WebViewHelper setDefaultConfig(boolean enabled) {
        return setEnabled(enabled);
    }

    public WebViewHelper setProgressEnabled(boolean progressEnabled) {
        this.progressEnabled = progressEnabled;
        // Turning progress on also turns enabled on, so scripts stay on even if setEnabled(false)
        // ran earlier. A later setEnabled(false) still turns them off again.
        this.enabled = true;
        return this;
    }

    public void apply(WebView webView) {
        // A null view is skipped and no settings are written.
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(false);
        settings.setJavaScriptEnabled(enabled);
        settings.setDomStorageEnabled(enabled);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.setVerticalScrollBarEnabled(progressEnabled);
    }

    public void attach(WebView webView) {
        apply(webView);
    }

    public void bind(WebView webView) {
        apply(webView);
    }
}
