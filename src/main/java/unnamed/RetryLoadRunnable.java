package unnamed;

import com.tortemex.news2.usercenter.activity.UserCommentsMainActivity;

/** Ends a pull-to-refresh of the user's comments that was skipped because the page is still fresh. */
public class RetryLoadRunnable implements Runnable {
    private final UserCommentsMainActivity activity;

    public RetryLoadRunnable(UserCommentsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UserCommentsMainActivity.getCommentList(activity).stopRefresh();
    }
}
