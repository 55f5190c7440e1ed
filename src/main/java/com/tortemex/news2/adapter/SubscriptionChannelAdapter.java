/*
 * Keeps one flat items list for the RecyclerView, in which header Channels built here open each
 * section; the view type set on each Channel picks both its holder and how a tap is handled.
 * loadChannels fills that list from ChannelRepository. Taps on channels go to the repository's
 * switchChannel, whose callbacks reload everything, while drags reported through
 * onDimensionChanged move rows in place and write the new order back. The editMode flag is read by
 * binding, taps and long presses, and its changes go out through the ChannelOperationCallback.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;

import java.util.ArrayList;

import unnamed.ChannelOperationCallback;
import unnamed.ChannelRepository;
import unnamed.ChannelSelectCallback;
import unnamed.DimensionChangeListener;
import unnamed.ToastUtil;

/**
 * The news tab's channel editor: the stored default channels (header view type 0, channels type 1)
 * over the more channels (header type 2, channels type 3). A tap on a default channel shows it, or in
 * edit mode moves it to the more channels; a tap on a more channel adds it. A long press starts edit
 * mode and drags a default channel that isn't fixed; each move is stored at once.
 */
public class SubscriptionChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements DimensionChangeListener {

    /**
     * Holder for both header types, 0 and 2; only its edit toggle listens for taps.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView descText;
        final TextView editText;

        HeaderViewHolder(View itemView) {
            super(itemView);
            descText = itemView.findViewById(R.id.desc_channel);
            editText = itemView.findViewById(R.id.edit_channel);
        }
    }

    /**
     * Holder for channel rows of both sections; icon shows hot or new, delIcon marks removable
     * channels in edit mode.
     */
    private static class ChannelViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView icon;
        final ImageView delIcon;

        ChannelViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.subscription_item_text);
            icon = itemView.findViewById(R.id.subscription_item_icon);
            delIcon = itemView.findViewById(R.id.subscription_del_icon);
        }
    }

    private final Context context;
    private final ItemTouchHelper touchHelper;
    private final ChannelRepository channelRepository;
    /**
     * Backs the adapter as header, default channels, header, more channels; the positions used by
     * taps and drags index into it.
     */
    private final ArrayList<Channel> items = new ArrayList<>();
    /**
     * The same default Channel objects that sit in items, in their order; kept so a drag can
     * renumber and store just this section.
     */
    private ArrayList<Channel> defaultChannels = new ArrayList<>();
    private ChannelOperationCallback callback;
    private boolean editMode;

    public SubscriptionChannelAdapter(Context context, ItemTouchHelper touchHelper, ChannelRepository channelRepository) {
        this.context = context;
        this.touchHelper = touchHelper;
        this.channelRepository = channelRepository;
        // Filled at construction, so the adapter has rows before the first bind.
        loadChannels();
    }

    public void setCallback(ChannelOperationCallback callback) {
        this.callback = callback;
    }

    /** Reads both lists again from the store. */
    public void refreshData() {
        // loadChannels appends, so items is emptied first or both sections would repeat.
        items.clear();
        loadChannels();
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        defaultChannels.clear();
        notifyDataSetChanged();
    }

    private void loadChannels() {
        // Replaces the reference, so defaultChannels is the list the section is built from just
        // below.
        defaultChannels = channelRepository.getDefaultChannels();
        addItems(context.getString(R.string.channel_edit_mine), 0, defaultChannels, 1);
        addItems(context.getString(R.string.channel_edit_more), 2, channelRepository.getMoreChannels(), 3);
    }

    private void addItems(String title, int headerType, ArrayList<Channel> channels, int channelType) {
        Channel header = new Channel();
        header.setName(title);
        header.setViewType(headerType);
        items.add(header);
        for (Channel channel : channels) {
            // The view type is set on the Channel objects the repository returned, not on copies
            // made here.
            channel.setViewType(channelType);
            items.add(channel);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions answer -1 instead of throwing.
        if (position < 0 || position >= items.size()) {
            return -1;
        }
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Types 0 and 2 share the header layout; every other type gets a channel row.
        if (viewType == 0 || viewType == 2) {
            HeaderViewHolder holder = new HeaderViewHolder(inflater.inflate(R.layout.subscription_channel_top_item, parent, false));
            holder.editText.setOnClickListener(v -> setEditMode(!editMode));
            return holder;
        }
        ChannelViewHolder holder = new ChannelViewHolder(inflater.inflate(R.layout.subscription_channel_mysub_item, parent, false));
        // The position is read at tap time, since holders are reused across rows; onChannelClick
        // drops the -1 a detached holder returns.
        holder.itemView.setOnClickListener(v -> onChannelClick(holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            // Only a default channel starts edit mode on long press; a fixed one enters edit mode
            // but is not dragged. Returning true consumes the press either way, so no tap follows.
            if (holder.getItemViewType() == 1) {
                int position = holder.getAdapterPosition();
                setEditMode(true);
                if (position >= 0 && items.get(position).getIsFixed() != 1) {
                    touchHelper.startDrag(holder);
                }
            }
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Channel channel = items.get(position);
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            header.descText.setText(channel.getName());
            // The edit toggle shows only on the default section's header.
            header.editText.setVisibility(channel.getViewType() == 0 ? View.VISIBLE : View.GONE);
            header.editText.setText(editMode ? R.string.channel_edit_done : R.string.channel_edit);
        } else {
            ChannelViewHolder channelHolder = (ChannelViewHolder) holder;
            channelHolder.title.setText(channel.getName());
            // Hot takes precedence over new when both flags are 1.
            if (channel.getIsHot() == 1) {
                channelHolder.icon.setVisibility(View.VISIBLE);
                channelHolder.icon.setImageResource(R.drawable.subscription_hot);
            } else if (channel.getIsNew() == 1) {
                channelHolder.icon.setVisibility(View.VISIBLE);
                channelHolder.icon.setImageResource(R.drawable.subscription_new);
            } else {
                channelHolder.icon.setVisibility(View.GONE);
            }
            // The delete mark appears only in edit mode, on default channels that are not fixed.
            boolean removable = editMode && channel.getViewType() == 1 && channel.getIsFixed() != 1;
            channelHolder.delIcon.setVisibility(removable ? View.VISIBLE : View.GONE);
        }
    }

    private void setEditMode(boolean editMode) {
        // Setting the same mode again does nothing, so no rebind or callback fires.
        if (this.editMode == editMode) {
            return;
        }
        this.editMode = editMode;
        // rebound in place (a payload keeps each row's holder), so a drag the long press starts goes on
        notifyItemRangeChanged(0, getItemCount(), editMode);
        if (callback != null) {
            callback.onEditModeChanged(editMode);
        }
    }

    private void onChannelClick(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        Channel channel = items.get(position);
        // Outside edit mode a default channel is only selected. Otherwise a more channel, or a
        // default channel that is not fixed, goes to the store's toggle; a fixed default channel
        // in edit mode does nothing.
        if (channel.getViewType() == 1 && !editMode) {
            if (callback != null) {
                callback.onChannelSelected(channel);
            }
        } else if (channel.getViewType() == 3 || channel.getIsFixed() != 1) {
            // the store's toggle: a default channel goes to the more channels, a more channel is added
            channelRepository.switchChannel(channel, new ChannelSelectCallback() {
                @Override
                public void onShow() {
                    // Shows the channel_edit_full message and leaves the lists as they are,
                    // without a reload.
                    ToastUtil.show(context, context.getString(R.string.channel_edit_full));
                }

                @Override
                public void onHide() {
                    refreshData();
                }

                @Override
                public void onChannelPicked(Channel picked) {
                    // Each change reloads both sections from the store before telling the
                    // callback, so rows and positions match what the store now holds.
                    refreshData();
                    if (callback != null) {
                        callback.onChannelAdded(picked);
                    }
                }

                @Override
                public void onChannelDeselected(Channel deselected) {
                    refreshData();
                    if (callback != null) {
                        callback.onChannelRemoved(deselected);
                    }
                }
            });
        }
    }

    /** A default channel was dragged from one position to another (ItemDragHelperCallback). */
    @Override
    public void onDimensionChanged(int srcPosition, int dstPosition) {
        // Negative positions are ignored.
        if (srcPosition < 0 || dstPosition < 0) {
            return;
        }
        Channel channel = items.get(srcPosition);
        Channel destChannel = items.get(dstPosition);
        // Only moves between two default channels count, and none onto a fixed one.
        if (channel.getViewType() != 1 || destChannel.getViewType() != 1 || destChannel.getIsFixed() == 1) {
            return;
        }
        items.remove(srcPosition);
        items.add(dstPosition, channel);
        // the default channels stand right after the first header
        defaultChannels.remove(channel);
        // The header at position 0 makes dst - 1 the section index. Example: items [header, A, B,
        // C, header, ...] with A dragged from 1 to 3 gives items [header, B, C, A] and
        // defaultChannels [B, C, A], with orders 0, 1 and 2.
        defaultChannels.add(dstPosition - 1, channel);
        for (int i = 0; i < defaultChannels.size(); i++) {
            defaultChannels.get(i).setOrder(i);
        }
        // The whole renumbered section is written to the store on every accepted move.
        channelRepository.updateChannelOrders(defaultChannels);
        // notifyItemMoved rather than a full refresh keeps the dragged holder attached, so the
        // drag can go on.
        notifyItemMoved(srcPosition, dstPosition);
    }
}
