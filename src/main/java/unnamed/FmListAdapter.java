package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.bean.FmChannelDataListBean;

/**
 * The rows of an FM channel's program list: one line a program, showing its id (the only text the
 * bean carries); a tap opens the program by its resource id.
 */
public class FmListAdapter extends BaseListAdapter<FmChannelDataListBean> {

    public FmListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int position) {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    protected void bindView(int position, View convertView) {
        FmChannelDataListBean item = (FmChannelDataListBean) getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getId());
    }
}
