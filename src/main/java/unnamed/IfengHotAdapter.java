/*
 * Shows hot-list rows from a single layout. bindView writes each item's title and source into two
 * text views, and addData calls the data listener after the base adapter has taken the new data.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calrebex.news.R;
import com.tortemex.news2.bean.IfengHotItemBean;

/** The hot list's rows: each item's title and source; a loaded page tells the data listener. */
public class IfengHotAdapter extends BaseListAdapter<IfengHotItemBean> {

    private OnDataChangedListener dataChangedListener;

    public IfengHotAdapter(Context context) {
        super(context);
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        dataChangedListener = listener;
    }

    @Override
    public void addData(Object data) {
        // The base call comes first, so the listener already sees the added rows; with no listener
        // set, nobody is told.
        super.addData(data);
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged();
        }
    }

    @Override
    protected int getLayoutId(int position) {
        return R.layout.ifeng_hot_list_item;
    }

    @Override
    protected void bindView(int position, View convertView) {
        IfengHotItemBean item = (IfengHotItemBean) getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_read_read_count)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.hot_item_source)).setText(item.getSource());
    }
}
