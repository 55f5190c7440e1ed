/*
 * One failed flag links the load callbacks. Each page start clears it and shows loading. A
 * main-frame error sets it and shows retry. The finish shows the page only while the flag is still
 * clear.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortemex.news2.usercenter.activity.RecordShoppingFragment;

/**
 * Follows the loading of the shopping-record page: loading while it starts, the page once it
 * finished, the retry view when its main document fails.
 */
public class RecordWebViewClient extends WebViewClient {
    private final RecordShoppingFragment fragment;
    private boolean failed;

    public RecordWebViewClient(RecordShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Cleared for each load, so a reload after a failure can show the page again.
        failed = false;
        RecordShoppingFragment.printLog(fragment, new String[]{"onPageStarted", url});
        RecordShoppingFragment.getLoadableWrapper(fragment).showLoading();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        RecordShoppingFragment.printLog(fragment, new String[]{"onPageFinished", url});
        // WebView still calls onPageFinished after a failed load, and the flag keeps the retry
        // view in place.
        if (!failed) {
            RecordShoppingFragment.getLoadableWrapper(fragment).showNormal();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failures of images, scripts or other subresources leave the view as it is. This overload
        // is called on API 23 and later.
        if (request.isForMainFrame()) {
            failed = true;
            RecordShoppingFragment.printLog(fragment, new String[]{"onReceivedError", String.valueOf(error.getDescription())});
            RecordShoppingFragment.getLoadableWrapper(fragment).showRetry();
        }
    }
}
