/*
 * Load callback for the number of people watching. A result is passed to the activity's sport
 * header unless the result is null or the activity has finished. Failure and post-execution do
 * nothing.
 */
package unnamed;

import com.tortemex.news2.sport_live_new.SportLiveNewActivity;
import com.tortemex.news2.sport_live_new.entity.SportLiveNewTitleBean;

/** The number of people watching the match: the sport live header shows it. */
public class OnlineStatusCallback implements BeanLoadListener<SportLiveNewTitleBean> {
    private final SportLiveNewActivity activity;
    private final String url;

    public OnlineStatusCallback(SportLiveNewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, SportLiveNewTitleBean> task) {
        // Skipping a finished activity keeps a late answer from touching a closed screen's header.
        if (task.getResult() == null || ActivityUtil.isFinished(activity)) {
            return;
        }
        activity.mSportHeader.setOnlineNum(task.getResult());
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, SportLiveNewTitleBean> task) {
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, SportLiveNewTitleBean> task) {
    }
}
