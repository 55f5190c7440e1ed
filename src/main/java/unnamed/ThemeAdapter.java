package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltavia.view.PageListView;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ThemeDataListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a theme channel: one title a row. Each page its list's pager loads is appended to
 * the items the fragment handed in (the fragment clears them for a first page).
 */
public class ThemeAdapter extends BaseAdapter implements PageListView.DataListener {

    private final Context context;
    private List<ThemeDataListItem> items = new ArrayList<>();

    public ThemeAdapter(Context context, int displayMode, Channel channel) {
        // one layout for every mode and channel
        this.context = context;
    }

    public void setItems(List<ThemeDataListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void addData(Object data) {
        if (data instanceof List) {
            for (Object item : (List<?>) data) {
                if (item instanceof ThemeDataListItem) {
                    items.add((ThemeDataListItem) item);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ThemeDataListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_theme_channel, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(getItem(position).getTitle());
        return convertView;
    }
}
