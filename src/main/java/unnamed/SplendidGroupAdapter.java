/*
 * Presents a map from heading to item list as an expandable list. Group positions come from a
 * fresh copy of the map's keys on each call, so every method reads the groups in the map's
 * iteration order. release drops the map, after which getGroupCount reports no groups. Rows are
 * plain TextViews built by row and reused when the list hands one back.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calrebex.news.R;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The splendid picks as an expandable list: a heading per group, the group's items (titles) under it. */
public class SplendidGroupAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private HashMap<String, ArrayList<ChannelItemBean>> groups;

    public SplendidGroupAdapter(Context context, HashMap<String, ArrayList<ChannelItemBean>> groups) {
        this.context = context;
        this.groups = groups;
    }

    private List<String> headings() {
        // Built anew on each call from the current map; a released map gives an empty list.
        return groups == null ? new ArrayList<>() : new ArrayList<>(groups.keySet());
    }

    public ChannelItemBean getChildBean(int groupPosition, int childPosition) {
        return groups.get(headings().get(groupPosition)).get(childPosition);
    }

    public void release() {
        groups = null;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A heading mapped to null counts as zero children.
        ArrayList<ChannelItemBean> items = groups.get(headings().get(groupPosition));
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headings().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildBean(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, not tied to an item, which matches hasStableIds returning false.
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
        // Any TextView handed back is reused; otherwise a new 16sp heading row is made.
        TextView heading = convertView instanceof TextView ? (TextView) convertView : row(16, 0xFF888888);
        heading.setText(headings().get(groupPosition));
        return heading;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView title = convertView instanceof TextView ? (TextView) convertView : row(17, 0xFF222222);
        // Each title row gets the id item_title, reused rows included.
        title.setId(R.id.item_title);
        title.setText(getChildBean(groupPosition, childPosition).getTitle());
        return title;
    }

    private TextView row(float sizeSp, int color) {
        TextView view = new TextView(context);
        // Padding is 12dp in pixels: at density 2.0 that is 24 px on each side, and the cast drops
        // any fraction.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
