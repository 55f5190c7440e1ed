/*
 * Loader callback that, on a completed load, replaces the page's video ad list with the ads in the
 * result. The fail and post-execute callbacks do nothing.
 */
package unnamed;

import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.bean.VideoAdUnit;

/** The default video ad (no ad config): its ads become the page's video ads. */
public class DefaultVideoAdListener implements BeanLoadListener<VideoAdUnit> {
    private final DetailCopyActivity activity;

    public DefaultVideoAdListener(DetailCopyActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadComplete(BeanLoadTask<?, ?, VideoAdUnit> task) {
        VideoAdUnit unit = task.getResult();
        if (unit != null) {
            // The list is cleared only when a result arrived, so a null result keeps the previous
            // ads. Clearing before adding keeps the new ads from being appended to the old ones.
            DetailCopyActivity.getVideoAds(activity).clear();
            DetailCopyActivity.getVideoAds(activity).addAll(unit.getAds());
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, VideoAdUnit> task) {
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, VideoAdUnit> task) {
    }
}
