package unnamed;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.vote.entity.VoteData;

import android.widget.code.DetailCopyActivity;

/** A choice of the page's vote goes to the vote server; the answer (the counts) replaces the vote data. */
public class SubmitVoteTask implements Runnable {
    private final DetailCopyActivity activity;
    private final String callback;
    private final String voteId;
    private final String optionId;

    public SubmitVoteTask(DetailCopyActivity.JsInterface bridge, String callback, String voteId, String optionId) {
        this.activity = bridge.activity;
        this.callback = callback;
        this.voteId = voteId;
        this.optionId = optionId;
    }

    @Override
    public void run() {
        IfengNewsApp.getBeanLoader().load(new BeanLoadTask(String.format(AppConfig.voteOptionUrl, voteId, optionId),
                new VoteLoadListener(activity, callback), VoteData.class, ApiFactory.voteParser(), 259, true));
    }
}
