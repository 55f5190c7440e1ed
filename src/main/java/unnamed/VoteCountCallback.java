/*
 * Passes loaded support counts to the sport live header. It ignores empty answers and answers that
 * arrive after the page has finished.
 */
package unnamed;

import com.tortemex.news2.sport_live_new.SportLiveNewActivity;
import com.tortemex.news2.sport_live_new.entity.SportLiveNewTitleBean;

/** The supporters of each side: the sport live header shows the counts (no side is marked as voted). */
public class VoteCountCallback implements BeanLoadListener<SportLiveNewTitleBean> {
    private final SportLiveNewActivity activity;
    private final String url;

    public VoteCountCallback(SportLiveNewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, SportLiveNewTitleBean> task) {
        if (task.getResult() == null || ActivityUtil.isFinished(activity)) {
            return;
        }
        // Passing null as the side keeps this a count refresh, unlike a vote answer, which passes
        // the voted side.
        activity.mSportHeader.updateSupport(null, task.getResult());
    }

    /**
     * A failed load leaves the header's counts as they were.
     */
    @Override
    public void loadFail(BeanLoadTask<?, ?, SportLiveNewTitleBean> task) {
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, SportLiveNewTitleBean> task) {
    }
}
