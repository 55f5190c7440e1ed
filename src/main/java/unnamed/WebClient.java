/*
 * Connects a core SDK page's WebView to its fragment. Each page start gives the fragment the new
 * url, and each load error gives it the error code and description to show. Both callbacks call
 * super first, so WebViewClient's own handling runs before the fragment is told.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortemex.core.fragment.IfengWebViewFragment;

/** Tells a core SDK page which url it is on and when loading it failed. */
public class WebClient extends WebViewClient {
    private final IfengWebViewFragment fragment;

    public WebClient(IfengWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.setUrl(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // errorCode is one of WebViewClient's ERROR_ constants, which are negative numbers.
        fragment.showLoadError(errorCode, description);
    }
}
