package unnamed;

import com.tortemex.news2.activity.CacheAudioDetailActivity;
import com.tortemex.news2.download.DownloadInfo;

import java.util.List;

/** The cache page's downloaded audios: the completed ones are shown as its program list. */
public class CacheAudioLoadCallback implements DownloadManager.LoadCallback {

    private final CacheAudioDetailActivity activity;

    public CacheAudioLoadCallback(CacheAudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<DownloadInfo> downloads) {
        if (activity.isFinishing()) {
            return;
        }
        activity.detailItem = activity.buildDetailItem(downloads);
        if (activity.detailItem != null) {
            activity.loadableWrapper.showNormal();
            activity.showRecommendList(null, -1);
        } else {
            activity.loadableWrapper.showRetry();
        }
    }
}
