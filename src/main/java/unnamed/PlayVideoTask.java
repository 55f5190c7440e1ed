/*
 * Wraps the page script's request to play a video as a Runnable, so the request can be posted and
 * run later. run() passes the URL and the box (height, left, top, width) to
 * DetailCopyActivity.requestVideo, using the activity taken from the bridge when the task was
 * built.
 */
package unnamed;

import android.widget.code.DetailCopyActivity;

/** A video of the page plays in place, at the box the page gives. */
public class PlayVideoTask implements Runnable {
    private final DetailCopyActivity activity;
    private final String url;
    private final int height;
    private final int left;
    private final int top;
    private final int width;

    public PlayVideoTask(DetailCopyActivity.JsInterface bridge, String url, int height, int left, int top, int width) {
        this.activity = bridge.activity;
        this.url = url;
        this.height = height;
        this.left = left;
        this.top = top;
        this.width = width;
    }

    @Override
    public void run() {
        DetailCopyActivity.requestVideo(activity, activity, url, height, left, top, width);
    }
}
