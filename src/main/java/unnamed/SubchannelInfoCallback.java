package unnamed;

import com.tortemex.news2.activity.SubscriptionDetailActivity;
import com.tortemex.news2.bean.SubchannelInfo;

/**
 * The answer to a subscription page's info request: the info fixes how the page's list is loaded,
 * so the list is set up and its first page asked for; a failure shows the retry view.
 */
public class SubchannelInfoCallback implements BeanLoadListener<SubchannelInfo> {
    private final SubscriptionDetailActivity activity;

    public SubchannelInfoCallback(SubscriptionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, SubchannelInfo> task) {
        SubchannelInfo info = task.getResult();
        if (info != null && info.getCategoryInfo() == null) {
            task.setResult(null);
        }
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, SubchannelInfo> task) {
        if (activity.isFinishing()) {
            return;
        }
        if (task.getResult() == null) {
            loadFail(task);
            return;
        }
        SubscriptionDetailActivity.showSubchannelInfo(activity, task.getResult());
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, SubchannelInfo> task) {
        activity.getLoadableView().showRetryView();
    }
}
