/*
 * Binds a list of ChannelItemBean entries to item_follow_talk_theme rows in a RecyclerView:
 * thumbnail, update badge, style tag, title, intro and time. A click rebinds the badge, then packs
 * the item with the adapter's channel, a position label and the item link into a
 * ChannelItemHolder. The holder goes to ChannelItemRenderUtil for dispatch. The list is held by
 * reference and replaced wholesale by setItems.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.ArrayList;

import unnamed.ChannelItemHolder;
import unnamed.ChannelItemRenderUtil;

public class FollowTalkThemeAdapter extends RecyclerView.Adapter {

    /**
     * May be null; getItemCount then reports 0.
     */
    private ArrayList<ChannelItemBean> items;

    /**
     * Prefix for the per-row label built in bindItem.
     */
    private String idPrefix;
    private Channel channel;

    public FollowTalkThemeAdapter(ArrayList<ChannelItemBean> items, String idPrefix, Channel channel) {
        this.items = items;
        this.idPrefix = idPrefix;
        this.channel = channel;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always creates this adapter's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_follow_talk_theme, parent, false);
        return new ViewHolder(v);
    }

    public void bindItem(@NonNull ViewHolder holder, int position) {
        // Guards against a list that has shrunk or been cleared since the row was laid out, and
        // against null entries.
        if (items == null || position >= items.size()) {
            return;
        }
        ChannelItemBean elementBean = items.get(position);
        if (elementBean == null) {
            return;
        }

        Context context = holder.itemView.getContext();
        // Example: prefix follow and position 3 give follow_3; an empty or null prefix gives just
        // 3.
        String label = TextUtils.isEmpty(idPrefix) ? String.valueOf(position) : idPrefix + "_" + position;

        ChannelItemRenderUtil.bindThumbnail(holder.thumbView, elementBean);
        ChannelItemRenderUtil.bindUpdateBadge(holder.redDotView, elementBean);

        // The listener captures this bind's item, label and context, so a recycled row clicks
        // through to the item last bound to it.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, elementBean, context, label, v));
        ChannelItemRenderUtil.bindStyleTag(context, elementBean.getStyle(), null, holder.iconView, holder.tagView);
        holder.titleView.setText(elementBean.getTitle());
        // Rows with no intro or time text hide those views instead of showing empty text.
        setTextOrHide(holder.countView, elementBean.getIntro());
        setTextOrHide(holder.updateTimeView, ChannelItemRenderUtil.getTimeText(elementBean));
    }

    private void onItemClick(ViewHolder holder, ChannelItemBean itemBean, Context context, String label, View v) {
        ChannelItemRenderUtil.bindUpdateBadge(holder.redDotView, itemBean);
        // A new holder is built on each click and carries the row's title view along with the
        // channel, label and link.
        final ChannelItemHolder itemHolder = new ChannelItemHolder(context, itemBean);
        itemHolder.setChannel(channel);
        itemHolder.setLabel(label);
        itemHolder.setLink(itemBean.getLink());
        itemHolder.setTitleView(holder.titleView);
        ChannelItemRenderUtil.dispatchItemClick(itemHolder);
    }

    private void setTextOrHide(TextView view, String text) {
        // A row whose layout lacks the view is skipped.
        if (view == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void setItems(ArrayList<ChannelItemBean> matchList) {
        // The given list is stored, not copied, so later changes to it show only after another
        // notify call.
        items = matchList;
        notifyDataSetChanged();
    }

    /**
     * Looks up all row views once per inflated row, so binding needs no findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public GalleryListRecyclingImageView thumbView;
        public TextView tagView;
        public GalleryListRecyclingImageView iconView;
        public ImageView redDotView;
        public TextView updateTimeView;
        public TextView countView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.follow_talk_theme_title);
            thumbView =  itemView.findViewById(R.id.talk_theme_thumb);
            tagView =  itemView.findViewById(R.id.title_tag);
            iconView =  itemView.findViewById(R.id.title_icon);
            redDotView =  itemView.findViewById(R.id.img_red_dot);
            updateTimeView = itemView.findViewById(R.id.follow_talk_theme_update_time);
            countView =  itemView.findViewById(R.id.follow_talk_theme_count);
        }
    }
}
