/*
 * Shows a programme schedule as a RecyclerView list, styling each row as live or not live and
 * letting its status label start playback. setItems swaps in the schedule and refreshes the list.
 * setChannelInfo supplies the parent ChannelItemBean and Channel, which playProgramFrom later
 * copies into the link's statistics. onBindViewHolder sets texts, colours, typefaces and icons for
 * each row, then bindClickListener attaches a handler to the status label. That handler uses the
 * item's status code to choose whether playback goes directly back.
 */
package com.tortemex.news2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.PhtvProgramListItemBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelJumpUtil;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.AppSettings;
import unnamed.InfoFlowManager;
import unnamed.PlayCounter;
import unnamed.ResourceUri;

public class PhTvProgramListAdapter extends RecyclerView.Adapter<PhTvProgramListAdapter.ColumnViewHolder> {

    /**
     * Status codes compared against getStatusCode; isLive and isLiveOrPreview use them to decide
     * styling and playback mode.
     */
    public static final String STATUS_PREVIEW = "preview";
    public static final String STATUS_DELAY = "delay";
    public static final String STATUS_LIVE = "live";

    public Context context;
    /**
     * Starts empty so getItemCount works before setItems runs; setItems later replaces the
     * reference.
     */
    public List<PhtvProgramListItemBean> items = new ArrayList<>();
    public Channel channel;
    public ChannelItemBean channelItem;

    public static class ColumnViewHolder extends RecyclerView.ViewHolder {
        public View dotView;
        public ImageView playIcon;
        public TextView timeView;
        public TextView titleView;
        public TextView statusView;
        public LinearLayout rootView;

        public ColumnViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rl_root_view);
            dotView = itemView.findViewById(R.id.dot);
            playIcon = itemView.findViewById(R.id.img_play);
            timeView = itemView.findViewById(R.id.txt_time);
            titleView = itemView.findViewById(com.calrebex.news.R.id.txt_title);
            statusView = itemView.findViewById(R.id.txt_status);
        }
    }

    public PhTvProgramListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both values are dereferenced when a status label is clicked, so this must be called before
     * any row can be tapped.
     */
    public void setChannelInfo(ChannelItemBean channelItem, Channel channel) {
        this.channelItem = channelItem;
        this.channel = channel;
    }

    public void setItems(List<PhtvProgramListItemBean> items) {
        // When a different list is passed, clear() empties the list object held until now, which
        // may be one an earlier caller passed in. The new list is then kept by reference and must
        // not be null, since getItemCount reads its size.
        if (this.items != items) {
            this.items.clear();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 获取列表项。
     *
     * @param position 位置
     * @return {@link PhtvProgramListItemBean}
     */
    public PhtvProgramListItemBean getItem(int position) {
        // Only positions past the end give null; a negative position still reaches items.get.
        return ((position < items.size()) ? items.get(position) : null);
    }

    private boolean isLive(PhtvProgramListItemBean item) {
        return STATUS_LIVE.equals(item.getStatusCode());
    }

    private boolean isLiveOrPreview(PhtvProgramListItemBean item) {
        return STATUS_LIVE.equals(item.getStatusCode())
                || STATUS_PREVIEW.equals(item.getStatusCode());
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull ColumnViewHolder viewHolder, int position) {
        // A null entry returns early, leaving the recycled holder exactly as its previous row
        // bound it.
        final PhtvProgramListItemBean bean = items.get(position);
        if (bean == null) {
            return;
        }
        viewHolder.timeView.setText(bean.getTime());
        viewHolder.titleView.setText(bean.getTitle());
        // The raw status text is set first; for live rows setStatusText may replace it with a
        // default label when the text is empty.
        viewHolder.statusView.setText(bean.getStatus());

        Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        Drawable statusBg = null;
        int titleTextColor;
        int timeTextColor;
        int bgColor;
        int statusTextColor;
        // Every property styled below is set in both branches, so a recycled holder does not keep
        // its previous row's look. statusBg stays null for live rows, which clears the label
        // background.
        if (isLive(bean)) {//正在直播
            typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            viewHolder.playIcon.setVisibility(View.VISIBLE);
            viewHolder.dotView.setVisibility(View.GONE);
            titleTextColor = context.getResources().getColor(R.color.day_BD974C_night_B3965D);
            timeTextColor = context.getResources().getColor(R.color.day_BD974C_night_B3965D);
            bgColor = context.getResources().getColor(R.color.day_FAF6EE_night_332F2B);
            statusTextColor = context.getResources().getColor(R.color.day_BD974C_night_B3965D);
            int id = R.drawable.phoenix_living_play;
            // Night mode selects a separate drawable for the play icon.
            if (AppSettings.isNightMode()) {
                id = R.drawable.phoenix_living_night_play;
            }
            ImageLoader.load(new ImageRequest.Builder(context,
                    ResourceUri.fromDrawable(id))
                    .target(viewHolder.playIcon).build());
            setStatusText(viewHolder, bean);
        } else {
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            viewHolder.dotView.setVisibility(View.VISIBLE);
            viewHolder.playIcon.setVisibility(View.GONE);
            titleTextColor = context.getResources().getColor(R.color.day_212223_night_CFCFD1);
            timeTextColor = context.getResources().getColor(R.color.day_212223_night_CFCFD1);
            bgColor = context.getResources().getColor(R.color.day_FFFFFF_night_222226);
            statusTextColor = context.getResources().getColor(R.color.day_BD974C_night_B3965D);
            statusBg = context.getResources().getDrawable(R.drawable.phoenix_column_status_select_shape);
        }
        viewHolder.statusView.setTypeface(typeface);
        viewHolder.statusView.setTextColor(statusTextColor);
        viewHolder.statusView.setBackground(statusBg);
        viewHolder.titleView.setTextColor(titleTextColor);
        viewHolder.titleView.setTypeface(typeface);
        viewHolder.timeView.setTextColor(timeTextColor);
        viewHolder.timeView.setTypeface(typeface);
        viewHolder.rootView.setBackgroundColor(bgColor);
        // 绑定点击事件
        bindClickListener(viewHolder, position, bean);
    }

    private void setStatusText(ColumnViewHolder holder, PhtvProgramListItemBean item) {
        // A non-empty status text wins. Only an empty one falls back to a label chosen by status
        // code, and an unknown code leaves the text as already set. From onBindViewHolder this
        // method is reached only for live items.
        if (TextUtils.isEmpty(item.getStatus())) {
            // 设置直播状态文字
            if (STATUS_LIVE.equals(item.getStatusCode())) {
                holder.statusView.setText("正在直播");
            } else if (STATUS_DELAY.equals(item.getStatusCode())) {
                holder.statusView.setText("精彩回放");
            } else if (STATUS_PREVIEW.equals(item.getStatusCode())) {
                holder.statusView.setText("即将播放");
            }
        } else {
            holder.statusView.setText(item.getStatus());
        }
    }

    @NonNull
    @Override
    public ColumnViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ph_tv_column_item_layout, viewGroup, false);
        return new ColumnViewHolder(view);
    }

    private void bindClickListener(ColumnViewHolder viewHolder, final int position, final PhtvProgramListItemBean bean) {

        // Only the status label is clickable. Live and preview items play with directToBack false,
        // while any other code, including delay, passes true. The position is the one captured at
        // bind time.
        viewHolder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLiveOrPreview(bean)) {
                    playProgramFrom(bean, position, channel, false);
                } else {
                    playProgramFrom(bean, position, channel, true);
                }
            }
        });
    }

    private void playProgramFrom(PhtvProgramListItemBean bean, int position, Channel channel, boolean directToBack) {
        // Items without a link are ignored without feedback.
        if (bean == null || bean.getLink() == null) {
            return;
        }
        new PlayCounter().reset();
        Extension extension = bean.getLink();
        // The statistics object belongs to the item's link and is updated in place on each click,
        // so later clicks overwrite the values written by earlier ones.
        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        Bundle bundle = new Bundle();
        pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(channelItem));
        pageStatisticBean.setReftype(ChannelItemRenderUtil.formatRefType(channelItem.getReftype()));
        pageStatisticBean.setSimid(channelItem.getSimId());
        pageStatisticBean.setRecomToken(channelItem.getRecomToken());
        pageStatisticBean.setPayload(channelItem.getPayload());
        // Here rnum is just the row position, for example "3" for the fourth row, not the prefixed
        // form used by the community adapter.
        pageStatisticBean.setRnum(String.valueOf(position));
        // The parent's static id and the directToBack flag travel to the opened page in the bundle
        // under fixed extra keys.
        bundle.putSerializable("extra.com.ifeng.news2.video.static_id", channelItem.getStaticId());
        bundle.putBoolean("extra.com.ifeng.news2.is.direct_to_back", directToBack);
        pageStatisticBean.setRef(channel.getId());
        ChannelJumpUtil.openLinkWithOptions(context, extension,
                1, channel, 120, bundle,
                -1, null);
    }
}
