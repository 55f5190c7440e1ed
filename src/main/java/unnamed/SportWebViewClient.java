package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortemex.news2.activity.SportDataActivity;

/**
 * Follows the loading of the match statistics page: loading while it starts, the page once it
 * finished, the retry view when its main document fails.
 */
public class SportWebViewClient extends WebViewClient {
    private final SportDataActivity activity;
    private boolean failed;

    public SportWebViewClient(SportDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        failed = false;
        activity.getLoadableWrapper().showLoading();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!failed) {
            activity.getLoadableWrapper().showNormal();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            failed = true;
            activity.getLoadableWrapper().showRetry();
        }
    }
}
