/*
 * Runnable that calls the page script's setSurveyAd with an image URL, unless the activity is
 * already finishing.
 */
package unnamed;

import android.webkit.WebView;
import android.widget.code.DetailCopyActivity;

/** Hands the survey result's ad image to the page's script. */
public class SurveyAdTask implements Runnable {
    private final DetailCopyActivity activity;
    private final WebView webView;
    private final String imageUrl;

    public SurveyAdTask(DetailCopyActivity activity, WebView webView, String imageUrl) {
        this.activity = activity;
        this.webView = webView;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            // The URL is placed between single quotes as is, so it must contain no single quote.
            webView.loadUrl("javascript:setSurveyAd('" + imageUrl + "')");
        }
    }
}
