/*
 * Sets the article web view's height from a height reported by the page, converting CSS pixels to
 * device pixels with the screen density.
 */
package unnamed;

import android.view.ViewGroup;

import com.tortemex.news2.widget.IfengWebView;

import android.widget.code.DetailCopyActivity;

/** The page's resize: the web view takes the page's height (css pixels times the density). */
public class ResizeTask implements Runnable {
    private final DetailCopyActivity activity;
    private final float height;

    public ResizeTask(DetailCopyActivity.JsInterface bridge, float height) {
        this.activity = bridge.activity;
        this.height = height;
    }

    @Override
    public void run() {
        IfengWebView webView = DetailCopyActivity.getWebView(activity);
        // Does nothing when the web view or its layout params are absent.
        if (webView != null && webView.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            // For example, 500 CSS pixels at density 2.0 give 1000 pixels; the cast drops any
            // fraction.
            params.height = (int) (height * activity.getResources().getDisplayMetrics().density);
            webView.setLayoutParams(params);
        }
    }
}
