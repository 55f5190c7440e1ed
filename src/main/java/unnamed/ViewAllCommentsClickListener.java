package unnamed;

import android.view.View;
import android.widget.code.DetailCopyActivity;

/** "All comments": scrolls the page to its comments, loading them first when they aren't yet. */
public class ViewAllCommentsClickListener implements View.OnClickListener {
    private final DetailCopyActivity activity;

    public ViewAllCommentsClickListener(DetailCopyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DetailCopyActivity.setScrollToComments(activity, true);
        if (DetailCopyActivity.getCommentAdapter(activity) != null) {
            DetailCopyActivity.getCommentListView(activity).setSelection(1);
        }
        activity.loadCommentsDelayed();
    }
}
