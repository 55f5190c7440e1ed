package unnamed;

import android.widget.ExpandableListView;

import com.tortemex.news2.activity.SplendidRecommendActivity;

/** The splendid picks keep every group open: a collapsed group is expanded again. */
public class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    private final SplendidRecommendActivity activity;

    public GroupCollapseListener(SplendidRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        activity.expandAllGroups();
    }
}
