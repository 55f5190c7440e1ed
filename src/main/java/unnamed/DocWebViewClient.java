/*
 * Handles page events for the article WebView. It routes link taps, passes page-finished and
 * load-error events to the current finish observer, and cancels the load on any SSL error. When
 * the unit has a recovery URL, link taps load in the same view. Otherwise the URL is posted to the
 * owner's handler as message code 2. setObserver() stops the previous observer before storing the
 * new one, and release() stops it without a replacement.
 */
package unnamed;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.tortemex.news2.bean.DocUnit;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

@NBSInstrumented
public class DocWebViewClient extends NBSWebViewClient {

    private Activity activity;
    private DocUnit unit;
    private Handler handler;

    /**
     * Holds at most one observer; a replaced one is stopped first.
     */
    private DocWebFinishObserver observer;

    public DocWebViewClient(Activity activity, DocUnit unit, Handler handler) {
        this.unit = unit;
        this.activity = activity;
        this.handler = handler;
    }

    public void setUnit(DocUnit unit) {
        this.unit = unit;
    }

    public void setObserver(DocWebFinishObserver observer) {
        detachObserver(); // 先清除前者的引用
        this.observer = observer;
    }

    /**
     * Returning true means this client handled the URL. Returning false lets the WebView load it
     * itself, which happens for an empty URL (after a toast) and when there is no handler.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 有恢复地址时直接在当前页面加载
        final String recoveryUrl = unit.getMeta().getRecoveryurl();
        // Reads the unit most recently given to setUnit(), so the check follows content swaps.
        if (!TextUtils.isEmpty(recoveryUrl)) {
            view.loadUrl(url);
            return true;
        }

        if (TextUtils.isEmpty(url)) {
            ToastUtil.show(activity, "链接地址为空");
            return false;
        }

        if (handler == null) {
            return false;
        }

        Message msg = handler.obtainMessage(2, url);
        msg.sendToTarget();
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (observer != null) {
            observer.onPageFinished();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only API 23 and up read the code and description from WebResourceError. The
        // four-argument overload below handles the older callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (observer != null && error != null) {
                observer.onReceivedError(error.getErrorCode(), String.valueOf(error.getDescription()));
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (observer != null) {
            observer.onReceivedError(errorCode, description);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error cancels the load, and the observer is not told about it here.
        handler.cancel();
    }

    public void release() {
        detachObserver();
    }

    public void detachObserver() {
        if (observer != null) {
            observer.stopObserving();
            observer = null;
        }
    }
}
