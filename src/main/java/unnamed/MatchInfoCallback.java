/*
 * Load callback for a match's title data on the sport live page: a result fills and flags the
 * header, then the player, the ad and the header display are set up; failure and post-execute do
 * nothing.
 */
package unnamed;

import com.tortemex.news2.sport_live_new.SportLiveNewActivity;
import com.tortemex.news2.sport_live_new.entity.SportLiveNewTitleBean;

/** The match's info for the sport live page: the header shows it, then the player and the ad are set up. */
public class MatchInfoCallback implements BeanLoadListener<SportLiveNewTitleBean> {
    private final SportLiveNewActivity activity;
    private final String url;

    public MatchInfoCallback(SportLiveNewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, SportLiveNewTitleBean> task) {
        SportLiveNewTitleBean bean = task.getResult();
        // A null result or a finished activity stops here, so no view of a closed page is touched.
        if (bean == null || ActivityUtil.isFinished(activity)) {
            return;
        }
        // Kept on the activity as the page's current title data; the header is bound to the same
        // bean.
        activity.mTitleBean = bean;
        activity.mSportHeader.bindData(bean);
        activity.mSportHeader.setTitleLoaded(true);
        activity.initVideoPlayer(bean);
        activity.loadAdv();
        activity.showHeader();
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, SportLiveNewTitleBean> task) {
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, SportLiveNewTitleBean> task) {
    }
}
