/*
 * Reports a subscription result back into the detail page's script. The activity is taken from the
 * JS bridge at construction, so the task can run later.
 */
package unnamed;

import com.tortemex.news2.widget.IfengWebView;

import android.widget.code.DetailCopyActivity;

/** Tells the page's callback the source's new subscription state (1 subscribed, 0 not). */
public class AddSubscribeTask implements Runnable {
    private final DetailCopyActivity activity;
    private final String callback;
    private final boolean subscribed;

    public AddSubscribeTask(DetailCopyActivity.JsInterface bridge, String callback, boolean subscribed) {
        this.activity = bridge.activity;
        this.callback = callback;
        this.subscribed = subscribed;
    }

    @Override
    public void run() {
        IfengWebView webView = DetailCopyActivity.getWebView(activity);
        if (webView != null) {
            // The call for callback cb with subscribed true is athene.complete('cb',1,1). With no
            // web view, nothing is sent.
            webView.loadUrl("javascript:athene.complete('" + callback + "',1," + (subscribed ? 1 : 0) + ")");
        }
    }
}
