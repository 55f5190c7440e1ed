/*
 * Binds a horizontal RecyclerView of community cards, each showing a thumbnail, title, post count
 * and up to five post lines taken from a ChannelItemBean. The caller supplies the list and the
 * surrounding context through setData, and a click callback through setOnItemClickListener.
 * onBindViewHolder passes each in-range row to bindItemView, which renders the image, title and
 * posts and wires the card clicks. Taps on the title area or the more button go to the registered
 * listener. A tap on a single post builds statistics from the fields stored by setData and opens
 * that post's link through ChannelJumpUtil.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelJumpUtil;
import unnamed.ListUtils;

/**
 * 横向社区条目适配器
 *
 */
public class HorizontalCommunityItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<ChannelItemBean> items;
    public OnItemClickListener listener;
    public Channel channel;
    /**
     * Parent item whose document id and recommendation fields are copied into every post click;
     * only setData assigns it.
     */
    public ChannelItemBean currentBean;
    /**
     * Leading part of the rnum statistic, joined as prefix_row_post; for example, prefix "p" with
     * row 2 and post 0 gives "p_2_0".
     */
    public String statisticsPrefix;

    /**
     * Caches the views of one card; postViews always holds five slots in display order, matching
     * the five-post cap in renderPostText.
     */
    public static class HorizontalItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout titleLayout;
        public GalleryListRecyclingImageView imageView;
        public TextView titleView;
        public TextView postCountView;
        public TextView[] postViews;
        public ImageView moreButton;

        public HorizontalItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.title_layout);
            imageView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
            postCountView = itemView.findViewById(R.id.postNum);
            postViews = new TextView[]{
                    itemView.findViewById(R.id.tiezi1),
                    itemView.findViewById(R.id.tiezi2),
                    itemView.findViewById(R.id.tiezi3),
                    itemView.findViewById(R.id.tiezi4),
                    itemView.findViewById(R.id.tiezi5)
            };
            moreButton = itemView.findViewById(R.id.more_tiezi);
        }
    }

    public HorizontalCommunityItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // An empty list or a position past the end hides the row instead of reading the list.
        if (items != null && items.size() > 0
                && position <= items.size() - 1) {
            final ChannelItemBean bean = items.get(position);
            // The cast holds because onCreateViewHolder only ever creates
            // HorizontalItemViewHolder.
            bindItemView((HorizontalItemViewHolder) viewHolder, bean, position);

        } else {
            viewHolder.itemView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.horizontal_community_item_layout, viewGroup, false);
        return new HorizontalItemViewHolder(view);
    }

    public List<ChannelItemBean> getItems() {
        return items;
    }

    /**
     * Stores references only and does not notify the adapter. Every post click later reads the
     * same bean, prefix and channel, so this must run before rows can be tapped.
     */
    public void setData(List<ChannelItemBean> items, ChannelItemBean item, String prefix, Channel channel) {
        this.items = items;
        this.currentBean = item;
        this.channel = channel;
        this.statisticsPrefix = prefix;
    }

    private void bindItemView(HorizontalItemViewHolder hold, final ChannelItemBean bean,
                              final int position) {
        renderImageAndText(hold, bean);
        renderPostText(hold, bean, position);

        // Both click targets pass the tapped view and the position captured at bind time. One
        // listener can therefore tell the title area from the more button by the view it receives.
        hold.titleLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, position, bean);
            }
        });

        hold.moreButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, position, bean);
            }
        });
    }

    private void renderPostText(HorizontalItemViewHolder hold, ChannelItemBean bean, int position) {
        List<ChannelItemBean.PostList> tempPostItems;
        hold.postCountView.setText(bean.getPostCount());
        // Holders are recycled, so all five slots are blanked first. Otherwise a bean with fewer
        // posts would show text and click handlers left over from an earlier row.
        for (TextView text : hold.postViews) {
            text.setText("");
            text.setOnClickListener(null);
        }
        if (!ListUtils.isEmpty(bean.getPostList())) {
            // 最多显示5条帖子
            if (bean.getPostList().size() > 5) {
                tempPostItems = bean.getPostList().subList(0, 5);
            } else {
                tempPostItems = new ArrayList<>(bean.getPostList());
            }
            for (int i = 0; i < tempPostItems.size(); i++) {
                ChannelItemBean.PostList postItem = bean.getPostList().get(i);
                if (TextUtils.isEmpty(postItem.getGroupName())) {
                    hold.postViews[i].setText(postItem.getTitle());
                } else {
                    // The group name leads the text, so indexOf finds it at 0 and the colour span
                    // covers exactly its characters; group "Tech" with title "Hi" colours
                    // characters 0 to 4.
                    String allText = postItem.getGroupName() + postItem.getTitle();
                    SpannableString spannableString = new SpannableString(allText);
                    int index = allText.indexOf(postItem.getGroupName());
                    spannableString.setSpan(
                            new ForegroundColorSpan(Color.parseColor("#bd974c")),
                            index, index + postItem.getGroupName().length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    hold.postViews[i].setText(spannableString);
                }
                final int index = i;
                // The handler writes the parent's document id and statistics into the post's own
                // Extension object before opening it. It reads currentBean and channel at click
                // time, so both must already be set.
                hold.postViews[i].setOnClickListener(v -> {
                    Extension extension = postItem.getLink();
                    extension.setDocumentId(currentBean.getDocumentId());
                    Bundle bundle = new Bundle();
                    PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
                    pageStatisticBean.setRef(channel.getId());
                    pageStatisticBean.setRnum(statisticsPrefix + "_" + position + "_" + index);
                    pageStatisticBean.setPayload(currentBean.getPayload());
                    pageStatisticBean.setRecomToken(currentBean.getRecomToken());
                    pageStatisticBean.setSimid(currentBean.getSimId());
                    pageStatisticBean.setReftype(currentBean.getReftype());
                    bundle.putString("extra.com.ifeng.news2.url", postItem.getLink().getUrl());
                    ChannelJumpUtil.openLink(context, extension, 0, channel, bundle);
                });
            }
        }
    }

    private void renderImageAndText(HorizontalItemViewHolder hold, ChannelItemBean bean) {
        ChannelItemRenderUtil.applyImageOptions(context, hold.imageView);
        hold.imageView.setImageUrl(bean.getThumbnail());
        hold.titleView.setText(bean.getTitle());
    }


    /**
     * Only one listener is kept, so a later call replaces it; with null, card clicks do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position, ChannelItemBean bean);
    }
}
