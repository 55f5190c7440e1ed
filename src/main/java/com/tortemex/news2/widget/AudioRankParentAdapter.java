/*
 * Builds the outer list of audio ranking cards: each ChannelListUnit becomes one card with a
 * header image and a nested RecyclerView of its items. bindItem draws the header through
 * bindHeader, trims the unit's items to at most five, and gives them to a new AudioRankAdapter
 * together with the shared statistics prefix and channel. A header whose link has a type becomes
 * clickable. After throttling, a click writes a ref and an id into the link's statistics, and then
 * LinkRouter opens it. setUnits swaps the data and redraws every card.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.AudioRankViewHolder;

import java.util.ArrayList;

import unnamed.ChannelItemRenderUtil;
import unnamed.ClickThrottle;
import unnamed.LinkRouter;
import unnamed.ThemeUtil;

public class AudioRankParentAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Replaced as a whole by setUnits; null means no cards.
     */
    private ArrayList<ChannelListUnit> units;
    private final String statPrefix;
    private final Channel channel;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder always returns an AudioRankViewHolder.
        bindItem((AudioRankViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AudioRankParentAdapter(Context context, ArrayList<ChannelListUnit> units,
                                  String prefix, Channel channel){
        this.context = context;
        this.units = units;
        this.statPrefix = prefix;
        this.channel = channel;
    }

    public void setUnits(ArrayList<ChannelListUnit> units) {
        this.units = units;
        // Rebinds every card, which also builds a new nested adapter for each one.
        notifyDataSetChanged();
    }

    @NonNull
    public AudioRankViewHolder createItemViewHolder(@NonNull ViewGroup parent, int type) {
        View item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.audio_rank_item_layout, parent, false);
        return new AudioRankViewHolder(item);
    }

    public void bindItem(@NonNull AudioRankViewHolder holder, int position) {
        // A stale position or null list binds nothing; a null unit is skipped.
        if (units != null && position < units.size()) {
            ChannelListUnit item = units.get(position);
            if (item == null) return;
            bindHeader(position,item,holder);
            /* 单独条目列表adapter */
            ArrayList<ChannelItemBean> itemBeans = new ArrayList<>();
            // Example: a unit with eight items passes a new list holding indexes 0 to 4. A unit
            // with five or fewer passes its own list object, not a copy.
            if (item.getItem().size() > 5) {
                for(int i=0;i<5;i ++){
                    itemBeans.add(item.getItem().get(i));
                }
            } else {
                itemBeans = item.getItem();
            }

            // A new child adapter on each bind keeps a recycled card from showing the previous
            // unit's rows.
            AudioRankAdapter adapter = new AudioRankAdapter(itemBeans, statPrefix, channel);
            holder.talkList.setLayoutManager(new LinearLayoutManager(context));
            // Clears any animation or focus left on a recycled card's nested list before the new
            // adapter is attached.
            holder.talkList.clearAnimation();
            holder.talkList.clearFocus();
            // The nested list acts as a static block: no item animations, a fixed size, and nested
            // scrolling off, so scroll gestures go to the outer list.
            holder.talkList.setItemAnimator(null);
            holder.talkList.setHasFixedSize(true);
            holder.talkList.setNestedScrollingEnabled(false);
            holder.talkList.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        return units ==null?0: units.size();
    }

    private void bindHeader(int position, ChannelListUnit unit, AudioRankViewHolder holder) {
        // The icon is picked by the night-mode setting at bind time; switching themes needs a
        // rebind to update it.
        holder.topImage.setImageUrl(ThemeUtil.isNightMode() ? unit.getTitleNightIcon()
                : unit.getTitleIcon());
        ChannelItemRenderUtil.applyNightTint(context, holder.topImage);
        /* 打开type */
        Extension link = unit.getLink();
        // Without a link type the header does nothing: the expand icon is hidden and any listener
        // left from a previous unit is removed.
        if (link == null || TextUtils.isEmpty(link.getType())) {
            holder.expandIcon.setVisibility(View.GONE);
            holder.topLayout.setOnClickListener(null);
        } else {
            holder.expandIcon.setVisibility(View.VISIBLE);
            holder.topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isThrottled()) return;

                    // The statistics ref is always the channel id here, unlike the item rows,
                    // which fall back to the item's page ref.
                    PageStatisticBean pageStatisticBean = link.getPageStatisticBean();
                    pageStatisticBean.setRef(channel.getId());
                    // The link's own static id wins; the unit's static id is used only when the
                    // link's is empty.
                    if (TextUtils.isEmpty(link.getStaticId())) {
                        pageStatisticBean.setId(unit.getStaticId());
                    } else {
                        pageStatisticBean.setId(link.getStaticId());
                    }
                    link.setPageStatisticBean(pageStatisticBean);
                    LinkRouter.openExtensionInChannel(context, link, 1, channel);
                }
            });
        }
    }
}
