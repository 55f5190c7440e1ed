package unnamed;

import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.bean.Comment;

import java.util.ArrayList;

/** Keeps the comments the user sent on the page, so they show on the article until the server lists them. */
public class SaveLocalCommentsTask implements Runnable {
    private final DetailCopyActivity activity;

    public SaveLocalCommentsTask(DetailCopyActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        ArrayList<Comment> comments = DetailCopyActivity.getLocalComments(activity);
        PendingCommentStore.getInstance().saveComments(DetailCopyActivity.getDocId(activity), comments);
    }
}
