package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortemex.news2.share.SinaAuthorityActivity;

/**
 * Watches the Weibo authorization page: once it redirects to the app's callback address the
 * answer (after '#') is handed to the activity instead of being loaded; the progress dialog goes
 * when a page has finished.
 */
public class SinaWebViewClient extends WebViewClient {

    private final SinaAuthorityActivity activity;
    private final String redirectUrl;

    public SinaWebViewClient(SinaAuthorityActivity activity, String redirectUrl) {
        this.activity = activity;
        this.redirectUrl = redirectUrl != null ? redirectUrl : SinaWeiboClient.getRedirectUrl();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(redirectUrl)) {
            activity.handleRedirect(view, url);
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (url != null && url.startsWith(redirectUrl)) {
            view.stopLoading();
            activity.handleRedirect(view, url);
            return;
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        SinaAuthorityActivity.hideProgressDialog(activity);
    }
}
