/*
 * Receives the outcome of one image fetch and passes it to the article page's web view through
 * UrlChecker: the fetched file's path on success, or the url with "forceLoad" on failure.
 */
package unnamed;

import android.widget.code.DetailCopyActivity;

/** One fetched article image: shown in its holder of the page; a failed one gets the placeholder to tap. */
public class ImageFetchListener {
    private final DetailCopyActivity activity;
    private final String url;
    private final String width;
    private final String callback;

    public ImageFetchListener(DetailCopyActivity activity, String url, String width, String callback) {
        this.activity = activity;
        this.url = url;
        this.width = width;
        this.callback = callback;
    }

    public void onFetched(String path) {
        // The result is dropped when the activity is finishing or has no web view to show it in.
        if (!activity.isFinishing() && DetailCopyActivity.getWebView(activity) != null) {
            UrlChecker.showCachedImage(DetailCopyActivity.getWebView(activity), callback, path, false);
        }
    }

    public void onFailed() {
        if (!activity.isFinishing() && DetailCopyActivity.getWebView(activity) != null) {
            UrlChecker.showPlaceholder(DetailCopyActivity.getWebView(activity), callback, url, true, "forceLoad");
        }
    }
}
