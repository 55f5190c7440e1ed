package unnamed;

import android.widget.code.DetailCopyActivity;

/** The page's vote: its data loads, then the page's callback is told. */
public class GetVoteDataTask implements Runnable {
    private final DetailCopyActivity activity;
    private final String voteId;

    public GetVoteDataTask(DetailCopyActivity.JsInterface bridge, String voteId) {
        this.activity = bridge.activity;
        this.voteId = voteId;
    }

    @Override
    public void run() {
        DetailCopyActivity.loadVoteData(activity, voteId, voteId);
    }
}
