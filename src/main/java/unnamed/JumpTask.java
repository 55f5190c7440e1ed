/*
 * Captures the link's type, URL, title and extra from the page's script bridge and, when run,
 * passes them unchanged to the activity's handleLink. As a Runnable it can be posted to run later.
 */
package unnamed;

import android.widget.code.DetailCopyActivity;

/** A link of the page opens by its type. */
public class JumpTask implements Runnable {
    private final DetailCopyActivity activity;
    private final String type;
    private final String url;
    private final String title;
    private final String extra;

    public JumpTask(DetailCopyActivity.JsInterface bridge, String type, String url, String title, String extra) {
        this.activity = bridge.activity;
        this.type = type;
        this.url = url;
        this.title = title;
        this.extra = extra;
    }

    @Override
    public void run() {
        activity.handleLink(type, url, title, extra);
    }
}
