package unnamed;

import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.bean.VideoAdData;
import com.tortemex.news2.bean.VideoAdUnit;

import java.util.HashMap;

/** One ad unit of the article's video: its ad is kept under its id, and the page's ad list is made again in the configured order. */
public class VideoAdListener implements BeanLoadListener<VideoAdUnit> {
    private final DetailCopyActivity activity;

    public VideoAdListener(DetailCopyActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadComplete(BeanLoadTask<?, ?, VideoAdUnit> task) {
        VideoAdUnit unit = task.getResult();
        if (unit == null || unit.getAds().isEmpty()) {
            return;
        }
        HashMap<String, VideoAdData> map = DetailCopyActivity.getVideoAdMap(activity);
        map.put(unit.getAdId(), unit.getAds().get(0));
        DetailCopyActivity.getVideoAds(activity).clear();
        DetailCopyActivity.collectVideoAds(activity);
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, VideoAdUnit> task) {
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, VideoAdUnit> task) {
    }
}
