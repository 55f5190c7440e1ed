/*
 * Listener for the task that fetches the match's title info. It holds the share arguments given at
 * construction until the task answers. On a result it first stores it as the activity's title
 * bean, then calls doShare with those arguments.
 */
package unnamed;

import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.sport_live_new.SportLiveNewActivity;
import com.tortemex.news2.sport_live_new.entity.SportLiveNewTitleBean;

import java.util.ArrayList;

/** The match's info fetched for a share: it becomes the page's match info, then the share dialog opens. */
public class ShareInfoCallback implements BeanLoadListener<SportLiveNewTitleBean> {
    private final SportLiveNewActivity activity;
    private final String title;
    private final String content;
    private final ArrayList<String> pics;
    private final BaseShareUtil.ArticleType type;

    public ShareInfoCallback(SportLiveNewActivity activity, String title, String content, ArrayList<String> pics,
            BaseShareUtil.ArticleType type) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.pics = pics;
        this.type = type;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, SportLiveNewTitleBean> task) {
        // A null result or a finished page ends here, so no share dialog opens.
        if (task.getResult() == null || ActivityUtil.isFinished(activity)) {
            return;
        }
        // Assigned before doShare, so the share runs with this result in place.
        activity.mTitleBean = task.getResult();
        activity.doShare(title, content, pics, type);
    }

    /**
     * Failure is silent: no toast and no dialog.
     */
    @Override
    public void loadFail(BeanLoadTask<?, ?, SportLiveNewTitleBean> task) {
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, SportLiveNewTitleBean> task) {
    }
}
