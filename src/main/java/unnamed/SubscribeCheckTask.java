package unnamed;

import android.widget.code.DetailCopyActivity;

/** Tells the page's callback whether the source is subscribed (1) or not (0), as AddSubscribeTask answers. */
public class SubscribeCheckTask extends AddSubscribeTask {

    public SubscribeCheckTask(DetailCopyActivity.JsInterface bridge, String callback, boolean subscribed) {
        super(bridge, callback, subscribed);
    }
}
