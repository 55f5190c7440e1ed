package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items: each row is inflated from the layout its subclass names
 * for the position and then bound by the subclass.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements com.jaltavia.view.PageListView.DataListener {
    protected Context context;
    protected Context mContext;
    private List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
        this.mContext = context;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setData(List<T> items) {
        setItems(items);
    }

    /** A loaded page: the list's pager hands each page's rows to its adapter, which shows them after the rows it has. */
    @SuppressWarnings("unchecked")
    @Override
    public void addData(Object data) {
        if (data instanceof List && items != null) {
            items.addAll((List<T>) data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected int getLayoutId(int position) {
        return 0;
    }

    protected int getItemLayoutId(int position) {
        return getLayoutId(position);
    }

    protected void bindView(int position, View convertView) {
    }

    protected void bindItemView(int position, View convertView) {
        bindView(position, convertView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemLayoutId(position), parent, false);
        }
        bindItemView(position, convertView);
        return convertView;
    }
}
