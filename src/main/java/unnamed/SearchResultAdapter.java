package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.activity.SearchNewsActivity;
import com.tortemex.news2.bean.SearchResult;
import com.tortemex.news2.bean.SearchResultItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the old search page's result: the accounts found (cdata) first, then the articles
 * (data). A tap on an account goes to the page's {@link SearchItemListener}; articles open through
 * the list's item click. Titles of items already read show in the read colour.
 */
public class SearchResultAdapter extends BaseAdapter {

    private final SearchNewsActivity activity;
    private final List<SearchResultItemBean> items = new ArrayList<>();
    private final List<SearchResultItemBean> accounts = new ArrayList<>();
    /** Set once an account page was opened from the list: the user may have subscribed there. */
    private boolean dataChanged;

    /** pageId: the page the rows are shown on (srh or noid), as the page hands it. */
    public SearchResultAdapter(SearchNewsActivity activity, String pageId) {
        this.activity = activity;
    }

    /** Takes a result's rows; false when it has none. */
    public boolean setData(SearchResult result, String searchText) {
        if (result == null) {
            return false;
        }
        if (result.getCdata() != null) {
            accounts.addAll(result.getCdata());
            items.addAll(result.getCdata());
        }
        if (result.getData() != null) {
            items.addAll(result.getData());
        }
        return !items.isEmpty();
    }

    public void clearData() {
        items.clear();
        accounts.clear();
        notifyDataSetChanged();
    }

    public boolean hasDataChanged() {
        return dataChanged;
    }

    /** Back on the page: rows opened meanwhile show as read. */
    public void onPageResume() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SearchResultItemBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(R.layout.search_result_item, parent, false);
            TextView title = row.findViewById(R.id.cmpp_header);
            title.setTag(title.getTextColors());
        }
        final SearchResultItemBean item = getItem(position);
        TextView title = row.findViewById(R.id.cmpp_header);
        title.setText(item.getTitle());
        if (item.getDocumentId() != null && ReadRecord.isRead(item.getDocumentId())) {
            title.setTextColor(DelayedViewRunnable.READ_COLOR);
        } else {
            title.setTextColor((android.content.res.ColorStateList) title.getTag());
        }
        if (accounts.contains(item)) {
            row.setOnClickListener(v -> {
                dataChanged = true;
                activity.onSearchItemClick(item);
            });
        } else {
            row.setOnClickListener(null);
            row.setClickable(false);
        }
        return row;
    }
}
