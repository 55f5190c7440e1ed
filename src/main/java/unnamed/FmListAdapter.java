package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.bean.FmChannelDataListBean;

/**
 * The rows of an FM channel's program list: one line a program, showing its name; a tap opens the
 * program by its resource id.
 */
public class FmListAdapter extends BaseListAdapter<FmChannelDataListBean> implements com.jaltavia.view.PageListView.DataListener {

    /** The FM channel (node) whose programs the list shows. */
    private String nodeId;

    public FmListAdapter(Context context) {
        super(context);
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    @Override
    protected int getLayoutId(int position) {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    protected void bindView(int position, View convertView) {
        FmChannelDataListBean item = (FmChannelDataListBean) getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getTitle());
    }

    /** A page the list's pager loaded: its programs follow the ones shown. */
    @Override
    @SuppressWarnings("unchecked")
    public void addData(Object data) {
        if (data instanceof java.util.List) {
            getItems().addAll((java.util.List<FmChannelDataListBean>) data);
            notifyDataSetChanged();
        }
    }
}
