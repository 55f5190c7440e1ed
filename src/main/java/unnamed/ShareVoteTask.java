package unnamed;

import android.widget.code.DetailCopyActivity;

/** The page's vote result is shared as a picture card. */
public class ShareVoteTask implements Runnable {
    private final DetailCopyActivity activity;
    private final String voteId;

    public ShareVoteTask(DetailCopyActivity.JsInterface bridge, String voteId) {
        this.activity = bridge.activity;
        this.voteId = voteId;
    }

    @Override
    public void run() {
        activity.shareScreenshot();
    }
}
