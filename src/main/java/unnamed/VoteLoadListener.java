package unnamed;

import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.vote.entity.VoteData;

/** A vote in the article: keeps its data for the page, and tells the page's script the load is over. */
public class VoteLoadListener implements BeanLoadListener<VoteData> {
    private final DetailCopyActivity activity;
    private final String callback;

    public VoteLoadListener(DetailCopyActivity activity, String callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, VoteData> task) {
        if (task.getResult() != null) {
            DetailCopyActivity.setVoteData(activity, task.getResult().getData());
        }
        DetailCopyActivity.notifySurveyComplete(activity, callback);
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, VoteData> task) {
        DetailCopyActivity.notifySurveyComplete(activity, callback);
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, VoteData> task) {
    }
}
