/*
 * Renders follow items by delegating each position to the ChannelItemRenderer chosen by the item's
 * adapter type. That renderer supplies the layout resource and binds the row, receiving the
 * activity, this adapter, the position and the item.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.tortemex.news2.bean.FollowItemBean;

public class FollowListAdapter extends BaseListAdapter<FollowItemBean> {
    private Activity activity;

    public FollowListAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return ((FollowItemBean) getItem(position)).getAdapterType();
    }

    @Override
    protected int getItemLayoutId(int position) {
        return ChannelItemRenderer.getRenderer(getItemViewType(position)).getLayoutRes();
    }

    @Override
    protected void bindItemView(int position, View convertView) {
        ChannelItemRenderer.getRenderer(getItemViewType(position)).bindView(
                activity, convertView, this, position, getItem(position));
    }
}
