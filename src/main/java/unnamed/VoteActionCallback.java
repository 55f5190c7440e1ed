package unnamed;

import com.tortemex.news2.sport_live_new.SportLiveNewActivity;
import com.tortemex.news2.sport_live_new.entity.SportLiveNewTitleBean;
import com.tortemex.news2.sport_live_new.view.SupportBannerView;

/**
 * The answer to a match vote: the page counts as voted, and the voted side and the answer bean go
 * to the listener while the screen lives.
 */
public class VoteActionCallback implements BeanLoadListener<SportLiveNewTitleBean> {
    private final SportLiveNewActivity activity;
    private final OnSupportChangedListener listener;
    private final SupportBannerView.SupportType side;
    private final String url;

    public VoteActionCallback(SportLiveNewActivity activity, OnSupportChangedListener listener,
            SupportBannerView.SupportType side, String url) {
        this.activity = activity;
        this.listener = listener;
        this.side = side;
        this.url = url;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, SportLiveNewTitleBean> task) {
        SportLiveNewTitleBean bean = task.getResult();
        if (bean == null || listener == null || ActivityUtil.isFinished(activity)) {
            return;
        }
        activity.mIsVoted = true;
        listener.onSupportChanged(side, bean);
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, SportLiveNewTitleBean> task) {
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, SportLiveNewTitleBean> task) {
    }
}
