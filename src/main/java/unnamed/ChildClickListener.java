/*
 * Turns a tap on a child row of the topic list's expandable list into opening that row's article.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.tortemex.news2.activity.TopicListActivity;
import com.tortemex.news2.bean.ListItem;
import com.tortemex.news2.bean.ListUnit;
import com.tortemex.news2.channel.entity.Extension;

/** A tap on a topic list row opens its article. */
public class ChildClickListener implements ExpandableListView.OnChildClickListener {

    private final TopicListActivity activity;
    private final ListUnit unit;

    public ChildClickListener(TopicListActivity activity, ListUnit unit) {
        this.activity = activity;
        this.unit = unit;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The activity maps the group and child pair to an index in the unit's flat item list.
        ListItem item = unit.getUnitListItems().get(activity.getFlatPosition(groupPosition, childPosition));
        // A link of type "doc" carrying the item's id is handed to LinkRouter, and its result
        // becomes this click's handled flag.
        Extension link = new Extension();
        link.setType("doc");
        link.setDocumentId(item.getId());
        return LinkRouter.open(activity, link);
    }
}
