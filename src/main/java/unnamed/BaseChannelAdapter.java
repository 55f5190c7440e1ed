/*
 * Base RecyclerView adapter over a list of ItemData subclasses that sends each framework callback
 * to a hook typed on BaseChannelViewHolder, so subclasses only create and fill views. View types
 * come from each item's getItemAdapterType. Attaching a view starts exposure reporting on its
 * holder, detaching ends it, and recycling unbinds it. Every hook casts the holder, so
 * createItemViewHolder must only return BaseChannelViewHolder instances.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.module_list.data.ItemData;

import java.util.List;

public abstract class BaseChannelAdapter<T extends ItemData> extends RecyclerView.Adapter {

    /**
     * Stays null until a subclass assigns it. getItemCount treats null as empty, and clearItems
     * empties this same list in place.
     */
    protected List<T> items;

    protected BaseChannelAdapter() {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseChannelViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        handleAttached((BaseChannelViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        handleDetached((BaseChannelViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        handleRecycled((BaseChannelViewHolder) holder);

    }

    public final void bindItem(@NonNull BaseChannelViewHolder holder, int position) {
        bindItemView(holder.itemView, holder, position);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Runs the framework default first and then starts exposure. Any exception from reporting is
     * printed and swallowed instead of reaching the RecyclerView.
     */
    public void handleAttached(BaseChannelViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        try {
            holder.reportExposureStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleDetached(BaseChannelViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            holder.reportExposureEnd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike attach and detach, this unbinds the holder before calling the framework default.
     */
    public void handleRecycled(BaseChannelViewHolder holder) {
        try {
            holder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onViewRecycled(holder);
    }


    /**
     * Falls back to view type 0 when items is null, the position is out of range or the item
     * throws, because the exception is caught here.
     */
    @Override
    public int getItemViewType(int position) {
        int res = 0;
        try {
            res = items.get(position).getItemAdapterType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 清空临时缓存数据
     */
    public final boolean clearItems() {
        // Returns false without notifying when there is nothing to clear, so callers can tell
        // whether a full refresh was issued.
        if (items != null && !items.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @NonNull
    public abstract BaseChannelViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void bindItemView(View itemView, BaseChannelViewHolder holder, int position);
}
