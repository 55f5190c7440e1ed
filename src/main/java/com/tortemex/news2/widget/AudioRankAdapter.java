/*
 * Renders the inner list of one audio ranking card: each row shows a thumbnail, a title, optional
 * play-time and track-count lines, and a rank badge for the first five positions.
 * createItemViewHolder inflates rows, and bindItem fills them and attaches a click listener. That
 * listener goes through onItemClick, which drops throttled clicks, to openItem. openItem copies
 * item and channel data into the link's page statistics, builds a Bundle of title, thumbnail and
 * id extras, and hands both to LinkRouter to open the target. The item list, statistics prefix and
 * channel are set only in the constructor and are shared by every row.
 */
package com.tortemex.news2.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;

import java.util.ArrayList;

import unnamed.ChannelItemRenderUtil;
import unnamed.ClickThrottle;
import unnamed.LinkRouter;
import unnamed.UrlEncoder;

public class AudioRankAdapter extends RecyclerView.Adapter {

    /**
     * May be null; getItemCount then reports zero and no row is bound.
     */
    private ArrayList<ChannelItemBean> items;
    private String statPrefix;
    /**
     * openItem reads this channel's id on every click that has a link, so the channel must be
     * non-null by then.
     */
    private Channel channel;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns this adapter's own ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AudioRankAdapter(ArrayList<ChannelItemBean> items, String prefix, Channel channel) {
        this.items = items;
        this.statPrefix = prefix;
        this.channel = channel;
    }

    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int type) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_audio_rank_item, parent, false);
        return new ViewHolder(item);
    }

    public void bindItem(@NonNull ViewHolder holder, int position) {
        // A stale position or a null list binds nothing, and a null element is skipped as well.
        if (items != null && position < items.size()) {
            ChannelItemBean item = items.get(position);
            if (item == null) return;
            // Example: prefix "audio" at position 2 gives "audio_2"; an empty or null prefix gives
            // just "2".
            String stats = statPrefix;
            if (TextUtils.isEmpty(stats)) {
                stats = String.valueOf(position);
            } else {
                stats += "_" + position;
            }
            ChannelItemRenderUtil.bindThumbnail(holder.thumbView, item);
            holder.thumbView.setImageUrl(item.getThumbnail());
            ChannelItemRenderUtil.applyNightTint(holder.thumbView);
            // The lambda captures this bind's item and position, so each rebind of a recycled row
            // replaces the listener with one for the current item.
            holder.itemView.setOnClickListener(v -> onItemClick(item, position, v));
            holder.titleView.setText(item.getTitle());
            setTextOrHide(holder.playTimesView, item.getPlayTimeStr());
            setTextOrHide(holder.countView, item.getTrackCountStr());
            // Positions 0 to 4 map to the five rank drawables; the parent adapter never passes
            // more than five items, so its rows always fall in this range.
            if(position==0) {
                holder.rankView.setImageResource(R.drawable.talk_rank1);
            }else if(position==1){
                holder.rankView.setImageResource(R.drawable.talk_rank2);
            }else if(position==2){
                holder.rankView.setImageResource(R.drawable.talk_rank3);
            }else if(position==3){
                holder.rankView.setImageResource(R.drawable.talk_rank4);
            }else if(position==4){
                holder.rankView.setImageResource(R.drawable.talk_rank5);
            }
        }

    }

    private void onItemClick(ChannelItemBean item, int position, View view) {
        // A throttled click is dropped, not deferred.
        if (ClickThrottle.isThrottled()) return;

        openItem(view, item, position);
    }

    private void setTextOrHide(TextView view, String text) {
        if (view == null) return;

        // VISIBLE is set explicitly because a recycled row may have been hidden by an earlier
        // item. GONE also frees the row space that an empty field would take.
        if (!TextUtils.isEmpty(text)) {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return  items==null?0:items.size();
    }

    /**
     * Caches each child view once per inflated row so that binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView titleView;
        public GalleryListRecyclingImageView thumbView;

        public GalleryListRecyclingImageView rankView;

        public TextView playTimesView;

        public TextView countView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.audio_rank_title);
            thumbView = itemView.findViewById(R.id.audio_rank_left_thumb);
            rankView = itemView.findViewById(R.id.audio_rank_left_ps);
            playTimesView = itemView.findViewById(R.id.audio_rank_play_times);
            countView = itemView.findViewById(R.id.audio_rank_count);

        }
    }

    public void openItem(View view, ChannelItemBean item, int position) {
        Extension link = item.getLink();
        // Items without a link do nothing when clicked.
        if (link == null) {
            return;
        }
        // Fills the link's statistics bean: ref type mapped through ChannelItemRenderUtil,
        // similarity id, recommendation token, payload, static id, the style's view as show type
        // and the link type as page type.
        PageStatisticBean psb = link.getPageStatisticBean();
        psb.setReftype(ChannelItemRenderUtil.mapRemcommend(item.getReftype()));
        psb.setSimid(item.getSimId());
        psb.setRecomToken(item.getRecomToken());
        psb.setPayload(item.getPayload());
        psb.setId(item.getStaticId());
        psb.setShowtype(item.getStyle().getView());
        psb.setPtype(link.getType());
        Bundle bundle = new Bundle();
        // Example: an item of type "wemedia" with a non-empty jump title uses the jump title; any
        // other type, or an empty jump title, uses getTitle().
        String title = "wemedia".equals(item.getType()) && !TextUtils.isEmpty(item.getJumptitle()) ?
                item.getJumptitle() : item.getTitle();
        bundle.putString("title", title);
        bundle.putString("extra.com.ifeng.news2.thumbnail", item.getThumbnail());
        // The channel id is the ref when it is non-empty; only otherwise does the item's page ref
        // fill in.
        if  (!TextUtils.isEmpty(channel.getId())) {
            psb.setRef(channel.getId());
        } else {
            psb.setRef(item.getPageRef());
        }
        if (link != null) {
            boolean isVideo = false;
            String type = link.getType();
            //处理视频链接数据
            if ("phvideo".equals(type) || "videoPage".equals(type)) {
                isVideo = true;
            }
            // Video targets get the item's video data, title, thumbnail and comment URL copied
            // onto the link, plus the static id as a bundle extra.
            if (isVideo) {
                link.setPhVideo(item.getPhvideo());
                link.setTitle(item.getTitle());
                link.setThumbnail(item.getThumbnail());
                link.setmCommentURL(item.getCommentsUrl());
                bundle.putSerializable("extra.com.ifeng.news2.video.static_id",item.getStaticId());
            }
            SubscribeBean subscribe = item.getSubscribe();
            // The statistics source is touched only when the item carries subscription info.
            if (subscribe != null) {
                String cateid = subscribe.getCateid();
                psb.setSrc(TextUtils.isEmpty(cateid) ? cateid : UrlEncoder.encodeSafe(cateid));
            }
            bundle.putString("WEB_TYPE_STATISTIC_ID", item.getStaticId());
        }
        // Every click that reaches here opens the link, video or not, with the channel and the
        // bundle built above.
        LinkRouter.openExtensionInChannelWithBundle(view.getContext(), link, 1, channel, bundle);
    }
}
