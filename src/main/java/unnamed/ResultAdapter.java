package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltavia.view.PageListView;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.SearchSubscriptionItemBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a search in one kind: each page loaded is appended (articles or accounts). A tap on
 * an account goes to the screen's {@link SearchCallback}; articles open through the list's item
 * click. The words searched show marked in the titles.
 */
public class ResultAdapter extends BaseAdapter implements PageListView.DataListener {

    private final SearchCallback callback;
    private final List<Object> items = new ArrayList<>();
    private String query;
    /** Set once an account was opened from the list: the user may have subscribed there. */
    private boolean modified;

    public ResultAdapter(SearchCallback callback) {
        this.callback = callback;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public void addData(Object data) {
        if (data instanceof List) {
            items.addAll((List<?>) data);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public boolean isModified() {
        return modified;
    }

    /** Back on the screen: rows read meanwhile are redrawn. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.search_detail_item, parent, false);
        }
        final Object item = getItem(position);
        String title = item instanceof ChannelItemBean ? ((ChannelItemBean) item).getTitle()
                : item instanceof SearchSubscriptionItemBean ? ((SearchSubscriptionItemBean) item).getCatename() : "";
        if (title != null && !TextUtils.isEmpty(query)) {
            title = title.replace(query, SearchTextUtil.wrapHighlight(query));
        }
        ((TextView) row.findViewById(R.id.title_text_view)).setText(SearchTextUtil.toSpanned(title));
        if (item instanceof SearchSubscriptionItemBean) {
            row.setOnClickListener(v -> {
                modified = true;
                callback.onItemSelected((SearchItem) item);
            });
        } else {
            row.setOnClickListener(null);
            row.setClickable(false);
        }
        return row;
    }
}
