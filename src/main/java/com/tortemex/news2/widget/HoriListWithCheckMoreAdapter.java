/*
 * Binds a horizontal row of channel items as one of two cards: a square card with a follow tag, or
 * a follow card with an avatar and an update dot. Each item's style string picks the card type,
 * and defaultViewType is used when the style is missing or not known. Clicks open the item's link
 * through LinkRouter with the referrer and the URL, and follow cards also pass the chosen id and
 * position. Out-of-range or null items are hidden instead of bound.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;

import java.util.List;

import unnamed.ChannelItemRenderUtil;
import unnamed.GlideImageOptions;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.ImageRequest;
import unnamed.LinkRouter;

public class HoriListWithCheckMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stores the list passed to setData as it is. getItemCount and every bind read it.
     */
    private List<ChannelItemBean> items;

    /**
     * Written into the link's page statistics on each click.
     */
    private String referrer;

    private int defaultViewType = 0;

    private Context context;

    public HoriListWithCheckMoreAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only replaces the fields. The caller must notify the adapter for a bound list to redraw.
     */
    public void setData(String referrer, List<ChannelItemBean> items, int defaultViewType) {
        this.referrer = referrer;
        this.items = items;
        this.defaultViewType = defaultViewType;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end, an empty list or a null item fall back to defaultViewType and do
        // not throw.
        if (items == null || items.isEmpty() || position > items.size() - 1) {
            return defaultViewType;
        }
        ChannelItemBean channelItemBean = items.get(position);
        if (channelItemBean == null) {
            return defaultViewType;
        }
        String style = channelItemBean.getViewFromStyle();
        if (TextUtils.isEmpty(style)) {
            return defaultViewType;
        }
        // "solenewslist" maps to the square card type 0 and "followlist" to the follow card type
        // 1. Any other style falls back to the default type.
        switch (style) {
            case "solenewslist"://关注用户里面选择家乡号和游戏类号的时候会用到，表示列表新闻
                return 0;
            case "followlist"://自定义的followlist，代表自己关注的用户
                return 1;
            default:
                return defaultViewType;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 1 builds a follow card. Every other type, including a default type other than
        // 0, builds a square card.
        switch (viewType) {
            case 1: {
                View view = LayoutInflater.from(context).inflate(R.layout.my_follow_hori_scroll_item_layout, parent, false);
                return new FollowColumnHolder(view);
            }
            default: {
                View view = LayoutInflater.from(context).inflate(R.layout.square_fhs_scroll_item_layout, null);
                return new SquareColumnHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With no context nothing is bound, and the holder keeps whatever it showed before.
        if (context == null) {
            return;
        }
        if (holder instanceof SquareColumnHolder) {
            bindSquareItem((SquareColumnHolder) holder, position);
        } else if (holder instanceof FollowColumnHolder) {
            bindFollowItem((FollowColumnHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private void bindSquareItem(@NonNull SquareColumnHolder holder, int pos) {
        // A missing item hides the recycled card, so stale content from an earlier position is not
        // shown.
        if (items == null || items.isEmpty() || pos > items.size() - 1) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        final ChannelItemBean channelItemBean = items.get(pos);
        if (channelItemBean == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        // The sub tag shows only for items already followed.
        if (channelItemBean.isFollow()) {
            holder.subTag.setVisibility(View.VISIBLE);
        } else {
            holder.subTag.setVisibility(View.GONE);
        }
        holder.title.setText(channelItemBean.getTitle());
        ChannelItemRenderUtil.applyNightTint(holder.image.getContext(), holder.image);
        ImageLoader.loadWithDefaults(new GlideImageOptions.Builder(context, channelItemBean.getThumbnail())
                .setPlaceholder(R.drawable.circle_default_icon)
                .setErrorImage(R.drawable.circle_default_icon)
                .setDiskCacheStrategy(ImageOptions.DEFAULT)
                .setImageView(holder.image)
                .build3());

        // The click listener keeps this bind's item, so a recycled card opens whatever item was
        // bound to it last.
        holder.itemView.setOnClickListener(v -> onSquareItemClick(channelItemBean, holder, v));
    }

    private void onSquareItemClick(ChannelItemBean channelItemBean, SquareColumnHolder holder, View view) {
        Bundle extras = new Bundle();
        Extension link = channelItemBean.getLink();
        // An item with no link or an empty URL opens nothing.
        if (link == null || TextUtils.isEmpty(link.getUrl())) {
            return;
        } else {
            // Changes the referrer on the item's own link statistics object before routing.
            link.getPageStatisticBean().setRef(referrer);
            extras.putString("extra.com.ifeng.news2.url", link.getUrl());
        }
        LinkRouter.openExtensionInChannelWithBundle(holder.itemView.getContext(), link, 0, null, extras);
    }

    private void bindFollowItem(@NonNull FollowColumnHolder followHolder, int pos) {
        if (items == null || items.isEmpty() || pos > items.size() - 1) {
            followHolder.itemView.setVisibility(View.GONE);
            return;
        }
        final ChannelItemBean item = items.get(pos);
        if (item == null) {
            followHolder.itemView.setVisibility(View.GONE);
            return;
        }
        followHolder.itemView.setVisibility(View.VISIBLE);
        // An add-button item shows a fixed add image with no stroke. Every other item shows its
        // thumbnail with a 1 px stroke and the default photo as placeholder.
        if (TextUtils.equals(item.getAddBtn(), "1")) {
            followHolder.image.setStrokeWidth(0);
            ImageLoader.load((ImageRequest) new GlideImageOptions.Builder(context, R.drawable.add_follow_btn)
                    .setImageView(followHolder.image)
                    .build3());
        } else {
            ChannelItemRenderUtil.applyNightTint(followHolder.image.getContext(), followHolder.image);
            followHolder.image.setStrokeWidth(1);
            ImageLoader.loadWithDefaults(new GlideImageOptions.Builder(context, item.getThumbnail())
                    .setPlaceholder(R.drawable.comment_default_photo)
                    .setErrorImage(R.drawable.comment_default_photo)
                    .setDiskCacheStrategy(ImageOptions.DEFAULT)
                    .setImageView(followHolder.image)
                    .build3());
        }
        ChannelItemRenderUtil.bindUpdateBadge(followHolder.redDot, item);
        followHolder.title.setText(item.getTitle());
        // The position is captured at bind time and passed on as the selected position.
        followHolder.itemView.setOnClickListener(v -> onFollowItemClick(followHolder, item, pos, v));
    }

    private void onFollowItemClick(FollowColumnHolder followHolder, ChannelItemBean item, int pos, View view) {
        // The update badge is cleared and hidden before the link check, so it goes away even when
        // the item has no URL to open.
        ChannelItemRenderUtil.clearUpdateBadge(followHolder.redDot, item);
        followHolder.redDot.setVisibility(View.GONE);
        Bundle extras = new Bundle();
        Extension link = item.getLink();
        if (link == null || TextUtils.isEmpty(link.getUrl())) {
            return;
        } else {
            link.getPageStatisticBean().setRef(referrer);
            extras.putString("extra.com.ifeng.news2.url", link.getUrl());
            // Adds the selected user's id and list position to the extras, on top of the URL the
            // square cards also pass.
            extras.putString("follow_users_selected_id", item.getId());
            extras.putInt("follow_users_selected_position", pos);
        }

        LinkRouter.openExtensionInChannelWithBundle(followHolder.itemView.getContext(), link, 0, null, extras);
    }

    /**
     * 关注选择的holder
     */
    public static class FollowColumnHolder extends RecyclerView.ViewHolder {

        /**
         * The avatar is a GalleryListRecyclingImageView so its stroke width can be switched
         * between add-button items and user items.
         */
        GalleryListRecyclingImageView image;

        TextView title;

        ImageView redDot;

        FollowColumnHolder(View view) {
            super(view);
            image = view.findViewById(R.id.item_img);
            title = view.findViewById(R.id.item_title);
            redDot = view.findViewById(R.id.img_red_dot);
        }
    }

    /**
     * 广场holder
     */
    public static class SquareColumnHolder extends RecyclerView.ViewHolder {

        GalleryListRecyclingImageView image;

        TextView title;

        ImageView subTag;

        SquareColumnHolder(View view) {
            super(view);
            image = view.findViewById(R.id.item_img);
            title = view.findViewById(R.id.item_title);
            subTag = view.findViewById(R.id.sub_tag);
        }
    }
}
