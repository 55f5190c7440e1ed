package unnamed;

import android.widget.code.DetailCopyActivity;

/** The section (channel) ad under the article: keeps its first material, then tells the page's script the ad step is done. */
public class SectionAdCallback extends RecommendAdCallback {

    public SectionAdCallback(DetailCopyActivity activity, String callback) {
        super(activity, callback);
    }
}
