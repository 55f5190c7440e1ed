package unnamed;

import android.widget.code.DetailCopyActivity;

/** The subscribe-block ad of the article: keeps its first material, then tells the page's script the ad step is done. */
public class SubscribeAdCallback extends RecommendAdCallback {

    public SubscribeAdCallback(DetailCopyActivity activity, String callback) {
        super(activity, callback);
    }
}
