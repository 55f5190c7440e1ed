package unnamed;

import android.app.Activity;

import com.tortemex.news2.sport_live_new.entity.SportLiveNewTitleBean;
import com.tortemex.news2.sport_live_new.view.SupportBannerView;

/** The answer to a match vote: hands the voted side and the answer bean to the listener while the screen lives. */
public class VoteActionCallback implements BeanLoadListener<SportLiveNewTitleBean> {
    private final Activity activity;
    private final OnSupportChangedListener listener;
    private final SupportBannerView.SupportType side;
    private final String url;

    public VoteActionCallback(Activity activity, OnSupportChangedListener listener,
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
        listener.onSupportChanged(side, bean);
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, SportLiveNewTitleBean> task) {
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, SportLiveNewTitleBean> task) {
    }
}
