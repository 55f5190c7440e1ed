/*
 * Feeds an expandable list from the topic list activity's grouped items. Each group row shows the
 * extra of its first item and each child row shows its title. Every accessor re-reads the grouping
 * through groups(), so the adapter keeps no copy of its own.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tortemex.news2.activity.TopicListActivity;
import com.tortemex.news2.bean.ListItem;

import java.util.ArrayList;

/** The topic list's groups (rows with the same extra in a row), each headed by that extra, its rows by their titles. */
public class UnitListAdapter extends BaseExpandableListAdapter {

    private final TopicListActivity activity;

    public UnitListAdapter(TopicListActivity activity, Object unused) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    private ArrayList<ArrayList<ListItem>> groups() {
        ArrayList<ArrayList<ListItem>> groups = TopicListActivity.getGroupedItems(activity);
        // A missing grouping counts as an empty list, so the list shows no groups instead of
        // failing.
        return groups != null ? groups : new ArrayList<ArrayList<ListItem>>();
    }

    @Override
    public int getGroupCount() {
        return groups().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups().get(groupPosition).size();
    }

    @Override
    public ArrayList<ListItem> getGroup(int groupPosition) {
        return groups().get(groupPosition);
    }

    @Override
    public ListItem getChild(int groupPosition, int childPosition) {
        return groups().get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = text(convertView, parent, android.R.layout.simple_expandable_list_item_1);
        // The header text comes from the group's first child, so a group is labelled by the extra
        // of its first item.
        view.setText(getChild(groupPosition, 0).getExtra());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = text(convertView, parent, android.R.layout.simple_list_item_1);
        view.setText(getChild(groupPosition, childPosition).getTitle());
        return view;
    }

    private TextView text(View convertView, ViewGroup parent, int layout) {
        // A recycled row is reused when it is a TextView. Otherwise the platform layout, whose
        // root is a TextView, is inflated without attaching it to the parent, since the list
        // attaches it itself.
        return convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
