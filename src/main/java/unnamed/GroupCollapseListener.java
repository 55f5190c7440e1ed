/*
 * One listener class serves two screens. The constructor used decides which of the two fields is
 * set, and onGroupCollapse checks that field to choose how the group is reopened.
 */
package unnamed;

import android.widget.ExpandableListView;

import com.tortemex.news2.activity.SplendidRecommendActivity;
import com.tortemex.news2.activity.TopicListActivity;

/** The splendid picks and the topic lists keep every group open: a collapsed group is expanded again. */
public class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    private final SplendidRecommendActivity activity;
    private final TopicListActivity topicList;

    public GroupCollapseListener(SplendidRecommendActivity activity) {
        this.activity = activity;
        this.topicList = null;
    }

    public GroupCollapseListener(TopicListActivity topicList) {
        this.activity = null;
        this.topicList = topicList;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // Exactly one field is non-null. The splendid screen reopens all of its groups, while the
        // topic list reopens only the group that collapsed, e.g. group 2.
        if (activity != null) {
            activity.expandAllGroups();
        } else {
            TopicListActivity.getListView(topicList).expandGroup(groupPosition);
        }
    }
}
