package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.calrebex.news.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The ListView form of the channel list: each row is made by the holder of the item's adapter type
 * and drawn by that type's render handler, as the recycler list does.
 */
public class ChannelListAdapter extends BaseAdapter implements BaseChannelItem.ActionCallback, com.jaltavia.view.PageListView.DataListener {

    /** One more than the highest adapter type RenderHandlerFactory knows. */
    private static final int VIEW_TYPE_COUNT = 174;

    private final Context context;
    private final Channel channel;
    private final Lifecycle lifecycle;
    private List<ChannelItemBean> items = new ArrayList<>();
    private ListAdListener adListener;
    private ItemActions.Listener itemActionListener;
    /** How many items the last refresh brought to the top of the list. */
    private int refreshCount;

    public ChannelListAdapter(Context context, Channel channel) {
        this.context = context;
        this.channel = channel;
        this.lifecycle = null;
    }

    /**
     * For a fragment's list: rows follow the fragment's lifecycle.
     */
    public ChannelListAdapter(Fragment fragment, Context context) {
        this.context = context;
        this.channel = null;
        this.lifecycle = fragment != null ? fragment.getLifecycle() : null;
    }

    public void setItems(List<ChannelItemBean> items) {
        this.items = items != null ? items : new ArrayList<ChannelItemBean>();
    }

    public void setAdListener(ListAdListener adListener) {
        this.adListener = adListener;
    }

    public void setItemActionListener(ItemActions.Listener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    public void setRefreshCount(int refreshCount) {
        this.refreshCount = refreshCount;
    }

    /** A loaded page: the list's pager hands each page's rows here, shown after the rows there are. */
    @SuppressWarnings("unchecked")
    @Override
    public void addData(Object data) {
        if (data instanceof List) {
            items.addAll((List<ChannelItemBean>) data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ChannelItemBean getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        ChannelItemBean item = getItem(position);
        int type = item != null ? item.getAdapterType() : 0;
        return type >= 0 && type < VIEW_TYPE_COUNT ? type : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int adapterType = getItemViewType(position);
        BaseChannelViewHolder holder = null;
        if (convertView != null && convertView.getTag(R.id.channel_list_holder) instanceof BaseChannelViewHolder) {
            holder = (BaseChannelViewHolder) convertView.getTag(R.id.channel_list_holder);
        }
        if (holder == null) {
            holder = ChannelHolderFactory.createViewHolderByType(parent, adapterType);
            if (holder == null) {
                return convertView != null ? convertView : new View(context);
            }
            holder.setLifecycle(lifecycle);
            holder.itemView.setTag(R.id.channel_list_holder, holder);
        }
        ChannelItemBean item = getItem(position);
        if (item.getItemHeaderData() == null) {
            item.setItemHeaderData(item.getCateHeader());
        }
        BaseChannelItem channelItem = RenderHandlerFactory.createRenderHandler(adapterType);
        channelItem.registerCallback(channel, this);
        ChannelItemContext channelItemContext = new ChannelItemContext(context, holder.itemView, position, holder, item, channel);
        channelItem.bind(channelItemContext, new ArrayList<>());
        holder.setChannelItem(item);
        return holder.itemView;
    }

    /**
     * A row's action (delete, dislike, an ad's own action) goes to the page's item listener and
     * to its ad listener.
     */
    @Override
    public void actionCallback(int actionType, int position, Object extras) {
        if (itemActionListener != null) {
            itemActionListener.onAction(actionType, position, extras);
        }
        if (adListener != null) {
            adListener.actionCallback(actionType, position, extras);
        }
    }
}
