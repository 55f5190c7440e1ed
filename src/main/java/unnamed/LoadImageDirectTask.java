/*
 * Carries a picture request from the script bridge to the page. The constructor takes the page
 * from the bridge, and run passes the holder, URL and link unchanged to showImage.
 */
package unnamed;

import android.widget.code.DetailCopyActivity;

/** A picture the page wants now: fetched and shown in its holder. */
public class LoadImageDirectTask implements Runnable {
    private final DetailCopyActivity activity;
    private final String holderId;
    private final String url;
    private final String linkUrl;

    public LoadImageDirectTask(DetailCopyActivity.JsInterface bridge, String holderId, String url, String linkUrl) {
        this.activity = bridge.activity;
        this.holderId = holderId;
        this.url = url;
        this.linkUrl = linkUrl;
    }

    @Override
    public void run() {
        DetailCopyActivity.showImage(activity, holderId, url, linkUrl);
    }
}
