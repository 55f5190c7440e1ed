package unnamed;

import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.bean.CommentsData;

/** Loads the first page of the article's comments for the page (which listens to the load itself). */
public class LoadCommentsTask implements Runnable {
    private final DetailCopyActivity activity;
    private final String commentsUrl;

    public LoadCommentsTask(DetailCopyActivity activity, String commentsUrl) {
        this.activity = activity;
        this.commentsUrl = commentsUrl;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        DetailCopyActivity.setLoadingComments(activity, true);
        DetailCopyActivity.getCommentsManager(activity).loadComments(commentsUrl, 1, "",
                (BeanLoadListener<CommentsData>) activity, false);
    }
}
