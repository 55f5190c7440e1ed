/*
 * Shows a management list for video channels: one header row followed by the subscribed channels
 * loaded from ChannelRepository. items is the displayed list with the header at position 0, while
 * subscribedChannels holds the repository's channels in saved order. A tap goes to the
 * ChannelOperationCallback set by setListener, and a long press on a non-fixed channel starts an
 * ItemTouchHelper drag. onDimensionChanged applies each move to both lists, renumbers orders and
 * writes them back to the repository. reload and clearItems rebuild or empty both lists.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;

import java.util.ArrayList;

import unnamed.ChannelRepository;
import unnamed.ChannelOperationCallback;
import unnamed.DimensionChangeListener;
import unnamed.PlayStateCallback;

public class SubscriptionVideoChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements DimensionChangeListener {

    /**
     * Row for one subscribed channel. Its play and pause callbacks are empty, so play-state events
     * have no effect on it.
     */
    public static class ChannelViewHolder extends RecyclerView.ViewHolder implements PlayStateCallback {

        @Override
        public void onPlay() {

        }

        @Override
        public void onPause() {

        }

        TextView title;
        ImageView icon;
        ImageView delIcon;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.subscription_item_text);
            icon = (ImageView) itemView.findViewById(R.id.subscription_item_icon);
            delIcon = (ImageView) itemView.findViewById(R.id.subscription_del_icon);
        }
    }

    public static class TopHeaderViewHolder extends RecyclerView.ViewHolder {

        public TopHeaderViewHolder(View itemView) {
            super(itemView);
            descText = (TextView) itemView.findViewById(R.id.desc_channel);
            editText = (TextView) itemView.findViewById(R.id.edit_channel);
        }

        public TextView descText;
        public TextView editText;
    }

    private Context context;
    private ItemTouchHelper touchHelper;
    private ChannelRepository channelSource;
    /**
     * Rows as displayed: the header Channel built in loadChannels at index 0, then each non-null
     * subscribed channel with view type 1.
     */
    private ArrayList<Channel> items = new ArrayList<>();
    /**
     * Channels in saved order. When no null entries were skipped, each one's index here is one
     * less than its position in items.
     */
    private ArrayList<Channel> subscribedChannels = new ArrayList<>();
    private ChannelOperationCallback listener;
    /**
     * Tag passed to the repository's logDefaultChannels after each reorder.
     */
    private static final String logTag = SubscriptionVideoChannelAdapter.class.getSimpleName();

    public SubscriptionVideoChannelAdapter(Context ctx, ItemTouchHelper helper,
                                           ChannelRepository src) {
        context = ctx;
        touchHelper = helper;
        channelSource = src;
        // Loading in the constructor fills the list before the adapter is first attached, so no
        // notify is needed yet.
        loadChannels();
    }

    public void setListener(ChannelOperationCallback l) {
        listener = l;
    }

    public void reload() {
        // clearItems already notifies once for the empty state; the notify after loading reports
        // the new contents.
        clearItems();
        loadChannels();
        notifyDataSetChanged();
    }

    private void loadChannels() {
        // Replaces subscribedChannels with the list the repository returns. The header is appended
        // before the channels so it lands at position 0.
        subscribedChannels = channelSource.getVideoChannels();
        addChannel("星河电视频道", 0, -1);
        addChannels(subscribedChannels, 1);
    }

    /**
     * An index below 0 appends and any other index inserts. An empty title adds nothing, so the
     * header text must be non-empty for channels to start at position 1.
     */
    private void addChannel(String title, int viewType, int index) {
        if (!TextUtils.isEmpty(title)) {
            Channel channel = new Channel();
            channel.setViewType(viewType);
            channel.setName(title);
            if (index < 0) {
                items.add(channel);
            } else {
                items.add(index, channel);
            }
        }


    }

    /**
     * Sets the given view type on each channel in place and appends it. Null or empty input adds
     * nothing, and null entries are skipped.
     */
    private void addChannels(ArrayList<Channel> inItems, int viewType) {
        if (inItems != null && !inItems.isEmpty()) {
            for (Channel channel : inItems) {
                if (channel != null) {
                    channel.setViewType(viewType);
                    items.add(channel);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions report -1, which onCreateViewHolder treats like any non-zero
        // type, as a channel row.
        if (position < 0 || position > items.size() - 1) {
            return -1;
        }
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is the header. Its edit text is hidden here and again in bindTopHeader.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.subscription_channel_top_item, parent, false);
            TopHeaderViewHolder topHeaderViewHolder = new TopHeaderViewHolder(view);
            topHeaderViewHolder.editText.setVisibility(View.GONE);
            return topHeaderViewHolder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.subscription_channel_mysub_item, parent, false);
            final ChannelViewHolder holder = new ChannelViewHolder(view);
            // Listeners are set once per holder and read getAdapterPosition at event time, so they
            // follow the row after drags.
            holder.itemView.setOnClickListener(v -> onChannelClick(holder, v));
            holder.itemView.setOnLongClickListener(v -> onChannelLongClick(holder, v));
            return holder;
        }
    }

    private void onChannelClick(ChannelViewHolder holder, View v) {
        dispatchChannelClick(holder.getAdapterPosition());
    }

    /**
     * Returning true consumes the long press, so the click listener does not also fire.
     */
    private boolean onChannelLongClick(ChannelViewHolder holder, View v) {
        startDrag(holder);
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions outside items are ignored, as are null channel entries below.
        if (position < 0 || position > items.size() - 1) {
            return;
        }
        Channel channel = items.get(position);

        if (channel == null) {
            return;
        }

        if (holder instanceof TopHeaderViewHolder) {
            int viewType = getItemViewType(position);
            bindTopHeader(viewType, (TopHeaderViewHolder) holder, channel.getName());
        } else if (holder instanceof ChannelViewHolder) {
            ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
            bindChannelItem(channel, channelViewHolder.title, channelViewHolder.icon);
            // The delete icon is always hidden. Fixed channels (isFixed 1) get the red title
            // colour and all others the normal one.
            channelViewHolder.delIcon.setVisibility(View.GONE);
            if (channel.getIsFixed() == 1) {
                channelViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.day_F54343_night_D33939));
            } else {
                channelViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.day_212223_night_CFCFD1));
            }
        }
    }

    private void bindTopHeader(int viewType, TopHeaderViewHolder holder, String name) {
        String desc = "";
        // Only view type 0 gets the grey hint suffix, which begins with two spaces. For any other
        // type desc stays empty, and the suffix spans cover zero characters.
        if (viewType == 0) {
            holder.editText.setVisibility(View.GONE);
            desc = "  长按调整位置";
        }
        //设置标题
        SpannableString spanString = new SpannableString(name + desc);
        int foreGroundColor = ContextCompat.getColor(context, R.color.day_212223_night_CFCFD1);
        ForegroundColorSpan span = new ForegroundColorSpan(foreGroundColor);
        // The name range gets the title colour and sub_top_text_size, and the suffix range gets
        // grey at 12 dp; AbsoluteSizeSpan with false takes pixels, matching
        // getDimensionPixelOffset. For example, a 6-character name plus the 8-character suffix
        // gives spans 0–6 and 6–14.
        spanString.setSpan(span, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int foreGroundSize = context.getResources().getDimensionPixelOffset(R.dimen.sub_top_text_size);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(foreGroundSize, false);
        spanString.setSpan(sizeSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int foreGroundColorDesc = ContextCompat.getColor(context, R.color.day_9E9E9E_night_626266);
        ForegroundColorSpan spanDesc = new ForegroundColorSpan(foreGroundColorDesc);
        spanString.setSpan(spanDesc, name.length(), spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int foreGroundSizeDesc = context.getResources().getDimensionPixelOffset(R.dimen.dimen_12dp);
        AbsoluteSizeSpan sizeSpanDesc = new AbsoluteSizeSpan(foreGroundSizeDesc, false);
        spanString.setSpan(sizeSpanDesc, name.length(), spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.descText.setText(spanString);
    }


    private void bindChannelItem(Channel channel, TextView title, ImageView icon) {
        // Names of four or more characters use the smaller sub_item_min_text_size: a
        // three-character name keeps sub_item_text_size and a four-character one shrinks. An empty
        // name leaves the title's text and size as they were.
        int textSize = context.getResources().getDimensionPixelOffset(R.dimen.sub_item_text_size);
        int minTextSize = context.getResources().getDimensionPixelOffset(R.dimen.sub_item_min_text_size);

        if (!TextUtils.isEmpty(channel.getName())) {
            title.setText(channel.getName());
            if (channel.getName().length() >= 4) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
            } else {
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
        // isHot takes precedence over isNew when both are 1. With neither flag set, the icon is
        // removed from layout.
        if (channel.getIsHot() == 1) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.subscription_hot);
        } else if (channel.getIsNew() == 1) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.subscription_new);
        } else {
            icon.setVisibility(View.GONE);
        }

    }

    private void startDrag(ChannelViewHolder holder) {
        // The position is re-checked at long-press time. Only channels whose isFixed is not 1
        // start a drag, and the header never gets here because only ChannelViewHolder has the
        // long-press listener.
        int index = holder.getAdapterPosition();
        if (index < 0 || index > items.size() - 1) {
            return;
        }
        Channel channel = items.get(index);
        if (channel == null) {
            return;
        }
        if (channel.getIsFixed() != 1) {
            touchHelper.startDrag(holder);
        }
    }

    private void dispatchChannelClick(int index) {
        // An out-of-range position or a missing listener makes the tap a no-op.
        if (index >= 0 && index <= items.size() - 1) {
            Channel channel = items.get(index);
            if (listener != null) {
                listener.onChannelSelected(channel);
            }
        }
    }


    @Override
    public void onDimensionChanged(int srcPosition, int dstPosition) {
        // A move is applied only when the source row has view type 1 and the destination is not a
        // fixed channel; otherwise both lists stay unchanged.
        Channel channel = items.get(srcPosition);
        if (channel.getViewType() != 1) {
            return;
        }
        Channel destChannel = items.get(dstPosition);
        if (destChannel != null && destChannel.getIsFixed() == 1) {
            return;
        }
        // Removal is by object, and dstPosition - 1 skips the header to turn an adapter position
        // into a subscribedChannels index. Dragging from position 2 to position 4 moves the
        // channel from index 1 to index 3.
        subscribedChannels.remove(channel);
        subscribedChannels.add(dstPosition - 1, channel);

        items.remove(srcPosition);
        items.add(dstPosition, channel);
        // Orders are renumbered 0 to size-1 from the new list order before being written back, so
        // the saved order matches what is shown.
        for (int i = 0; i < subscribedChannels.size(); i++) {
            subscribedChannels.get(i).setOrder(i);
        }

        channelSource.updateChannelOrders(subscribedChannels);
        channelSource.logDefaultChannels(logTag);

        // Both lists are updated before the notify, so the next bind reads the moved positions.
        notifyItemMoved(srcPosition, dstPosition);
    }

    public void clearItems() {
        // Empties both lists and notifies; reload calls this before loading again.
        subscribedChannels.clear();
        items.clear();
        notifyDataSetChanged();
    }


}
