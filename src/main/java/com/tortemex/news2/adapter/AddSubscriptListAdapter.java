/*
 * Shows a list of subscribable sources, picking one of three row layouts from the view type and
 * filling it from a list entity. Each row's follow icon reflects the entity's follow status and
 * toggles it through SubscribeManager. When a subscribe or unsubscribe succeeds, the callback
 * flips the cached status, rebinds the whole list, records an action statistic and sends a local
 * follow-count broadcast. Tapping a row copies the entity into a SubscriptBean and opens it. The
 * statisticId given to the constructor is passed along both when subscribing and when opening an
 * item.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.AddSubscriptListBean;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SubscriptBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.jaltavia.form.CommenRecyclerAdapter;

import java.util.List;

import unnamed.ChannelItemRenderUtil;
import unnamed.DeviceUtil;
import unnamed.SubscribeManager;

public class AddSubscriptListAdapter extends CommenRecyclerAdapter {

    /**
     * Sent as the statistic id on subscribe requests and as the page ref of opened items; it is
     * fixed at construction.
     */
    private String statisticId;

    /**
     * Delegates to createHolder so that view creation is decided in one place.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AddSubscriptListAdapter(@NonNull Context context, String statisticId) {
        super(context);
        this.statisticId = statisticId;
    }

    @Override
    public BaseChannelViewHolder createHolder(ViewGroup parent, int viewType) {
        // View type 1 gives the wemedia row, 2 the column row and 3 the hotspot row; any other
        // type returns null, so only these three may reach here.
        switch (viewType) {
            case 1:
                return new AddSubscriptWemediaViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.add_subscript_wemedia_layout, parent, false));

            case 2:
                return new AddSubscriptColumnViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.add_subscript_column_layout, parent, false));

            case 3:
                return new AddSubscriptHotspotViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.add_subscript_hotspot_layout, parent, false));
        }
        return null;
    }

    /**
     * A null item hides its row instead of binding stale data into it.
     */
    @Override
    public void bindHolder(View convertView, BaseChannelViewHolder baseHolder, int position, List arrayList) {
        final AddSubscriptListBean.DataEntity.ListEntity entity = (AddSubscriptListBean.DataEntity.ListEntity) getItem(position);
        if (entity == null) {
            convertView.setVisibility(View.GONE);
            return;
        }
        // Recycled views may have been hidden by the null branch above, so visibility is restored
        // before every bind.
        convertView.setVisibility(View.VISIBLE);
        bindViewHolder(baseHolder, entity, position);
    }

    private void bindViewHolder(BaseChannelViewHolder baseHolder, AddSubscriptListBean.DataEntity.ListEntity entity, int position) {
        // Dispatches on the holder's runtime class, so each binder receives the holder type that
        // createHolder built for that view type.
        if (baseHolder instanceof AddSubscriptWemediaViewHolder) bindWemediaHolder((AddSubscriptWemediaViewHolder) baseHolder, entity, position);
        else if (baseHolder instanceof AddSubscriptColumnViewHolder) bindColumnHolder((AddSubscriptColumnViewHolder) baseHolder, entity, position);
        else if (baseHolder instanceof AddSubscriptHotspotViewHolder) bindHotspotHolder((AddSubscriptHotspotViewHolder) baseHolder, entity, position);
    }

    private void bindWemediaHolder(final AddSubscriptWemediaViewHolder holder, final AddSubscriptListBean.DataEntity.ListEntity entity, final int position) {

        String headUrls = entity.getLogo();
        holder.headView.setHeadUrls(headUrls);

        String name = entity.getName();
        // An empty name is written as "" so a recycled row does not keep the previous item's name.
        if (!TextUtils.isEmpty(name))
            holder.nameView.setText(name);
        else
            holder.nameView.setText("");

        String desc = entity.getDesc();
        // The description line collapses entirely when empty, which lets the row shrink.
        if (!TextUtils.isEmpty(desc)) {
            holder.descView.setText(desc);
            holder.descView.setVisibility(View.VISIBLE);
        } else {
            holder.descView.setText("");
            holder.descView.setVisibility(View.GONE);
        }

        String fansNum = entity.getFans_num();
        // The raw fan count string is formatted by DeviceUtil.formatCountString and shown after a
        // fixed label.
        holder.fansView.setText("粉丝数：" + DeviceUtil.formatCountString(fansNum));

        // The icon is drawn from the current status at bind time, and the click is rebound on
        // every bind so it always captures this row's entity.
        updateFollowIcon(entity, holder.followView);
        holder.followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every exit path of the handler pairs onClickEventEnter with onClickEventExit,
                // including the early return.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (entity == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                toggleFollow(entity, holder.followView);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The adapter position captured at bind time is what openItem passes on.
        holder.rootView.setOnClickListener((v) -> {
            openItem(entity, position);
        });
    }

    /**
     * Binds the same way as the wemedia row, but this layout has no fan count.
     */
    private void bindColumnHolder(final AddSubscriptColumnViewHolder holder, final AddSubscriptListBean.DataEntity.ListEntity entity, final int position) {

        String headUrls = entity.getLogo();
        holder.headView.setHeadUrls(headUrls);

        String name = entity.getName();
        if (!TextUtils.isEmpty(name))
            holder.nameView.setText(name);
        else
            holder.nameView.setText("");

        String desc = entity.getDesc();
        if (!TextUtils.isEmpty(desc)) {
            holder.descView.setText(desc);
            holder.descView.setVisibility(View.VISIBLE);
        } else {
            holder.descView.setText("");
            holder.descView.setVisibility(View.GONE);
        }

        updateFollowIcon(entity, holder.followView);
        holder.followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (entity == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                toggleFollow(entity, holder.followView);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.rootView.setOnClickListener((v) -> openItem(entity, position));
    }

    private void bindHotspotHolder(final AddSubscriptHotspotViewHolder holder, final AddSubscriptListBean.DataEntity.ListEntity entity, final int position) {
        String name = entity.getName();

        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            // A non-empty name is wrapped in hash marks, so a name "abc" shows as "#abc#".
            sb.append("#").append(name).append("#");
            holder.titleView.setText(sb.toString());
        } else
            holder.titleView.setText("");

        // The night tint is applied before any image is set.
        ChannelItemRenderUtil.applyNightTint(holder.logoView);
        String logoUrl = entity.getLogo();
        // A missing logo falls back to a local placeholder drawable instead of loading an empty
        // URL.
        if (TextUtils.isEmpty(logoUrl)) {
            holder.logoView.setImageResource(R.drawable.icon_follow_empty);
        } else {
            holder.logoView.setImageUrl(logoUrl);
        }

        // Unlike the other rows, the description is set directly and its visibility is not
        // changed.
        holder.descView.setText(entity.getDesc());

        updateFollowIcon(entity, holder.followView);
        holder.followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (entity == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                toggleFollow(entity, holder.followView);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.rootView.setOnClickListener((v) -> openItem(entity, position));
    }

    /**
     * Only the exact status "1" counts as followed; "0", null or any other value shows the follow
     * icon.
     */
    private void updateFollowIcon(AddSubscriptListBean.DataEntity.ListEntity entity, ImageView followView) {
        if (TextUtils.equals(entity.getFollow_status(), "1")) {
            followView.setImageResource(R.drawable.iv_followed_top);
        } else {
            followView.setImageResource(R.drawable.iv_follow_top);
        }
    }

    /**
     * Chooses unsubscribe when the status is "1" and subscribe otherwise. The cached status
     * changes only inside onSuccess, so a failed request leaves the entity and the icon as they
     * were.
     */
    private void toggleFollow(final AddSubscriptListBean.DataEntity.ListEntity entity, final ImageView followView) {
        SubscribeManager.SubscribeCallback callback = new SubscribeManager.SubscribeCallback() {

            @Override
            public void onSuccess() {
                updateFollowIcon(entity, followView);

                // The statistic carries the entity id and its UTF-8 URL-encoded name as source.
                ActionStatistic.Builder sb = new ActionStatistic.Builder();
                sb.addId(entity.getId());
                sb.addSrc(StringUtil.encodeGetParamsByUTF_8(entity.getName()));

                // The type is chosen from the status as it stood before the flip, and the status
                // is then set to the other of "0" and "1".
                if (TextUtils.equals(entity.getFollow_status(), "1")) {
                    entity.setFollow_status("0");
                    sb.addType(StatisticUtil.StatisticRecordAction.btnsub);
                } else {
                    entity.setFollow_status("1");
                    sb.addType(StatisticUtil.StatisticRecordAction.btnunsub);
                }
                // Rebinding every row redraws this follow icon from the new status.
                notifyDataSetChanged();

                sb.addPty(StatisticUtil.StatisticPageType.other.toString());
                sb.builder().runStatistics();
                // The broadcast goes through LocalBroadcastManager, so only receivers in this app
                // process get the follow-count update.
                Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }

            @Override
            public void onFailure() {

            }
        };

        if (TextUtils.equals(entity.getFollow_status(), "1")) {
            SubscribeManager.unsubscribe(entity.getFollowid(), callback);
        } else {
            // Subscribing sends a parameter bean with context, type and statistic id, while
            // unsubscribing needs only the follow id and the callback.
            SubParamsBean params = new SubParamsBean();
            params.setContext(getContext());
            params.setFollowId(entity.getFollowid());
            params.setType(entity.getType());
            params.setStatisticId(this.statisticId);
            params.setCallback(callback);
            SubscribeManager.subscribe(params);
        }
    }

    /**
     * A null item does nothing. The link is optional: follow_url and link are set only when it is
     * present.
     */
    private void openItem(AddSubscriptListBean.DataEntity.ListEntity item, int position){

        if(item == null){
            return;
        }
        SubscriptBean subscriptBean = new SubscriptBean();
        subscriptBean.setId(item.getId());
        subscriptBean.setDesc(item.getDesc());
        subscriptBean.setFollowid(item.getFollowid());
        subscriptBean.setName(item.getName());
        subscriptBean.setPageRef(statisticId);
        subscriptBean.setType(item.getType());
        Extension link = item.getLink();
        if(link != null){
            subscriptBean.setFollow_url(link.getUrl());
            subscriptBean.setLink(link);
        }
        SubscribeManager.openSubscriptionItem(getContext(), subscriptBean, position, null);
    }

    /**
     * Unlike the other two holders, this one is static and stores itself as the item view's tag.
     */
    static class AddSubscriptWemediaViewHolder extends BaseChannelViewHolder {
        public View rootView;
        public UserHeadLayout headView;
        public TextView nameView;
        public TextView descView;
        public TextView fansView;
        public ImageView followView;

        AddSubscriptWemediaViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView.findViewById(R.id.add_subscript_wemedia_root);
            this.headView = (UserHeadLayout) itemView.findViewById(R.id.add_subscript_wemedia_head);
            this.nameView = (TextView) itemView.findViewById(R.id.add_subscript_wemedia_name);
            this.descView = (TextView) itemView.findViewById(R.id.add_subscript_wemedia_desc);
            this.fansView = (TextView) itemView.findViewById(R.id.add_subscript_wemedia_fans);
            this.followView = (ImageView) itemView.findViewById(R.id.add_subscript_wemedia_follow);
            itemView.setTag(this);
        }
    }

    /**
     * This is an inner, non-static holder that looks up its views once from the column layout.
     */
    class AddSubscriptColumnViewHolder extends BaseChannelViewHolder {
        public View rootView;
        public UserHeadLayout headView;
        public TextView nameView;
        public TextView descView;
        public ImageView followView;

        public AddSubscriptColumnViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView.findViewById(R.id.add_subscript_column_root);
            this.headView = (UserHeadLayout) itemView.findViewById(R.id.add_subscript_column_head);
            this.nameView = (TextView) itemView.findViewById(R.id.add_subscript_column_name);
            this.descView = (TextView) itemView.findViewById(R.id.add_subscript_column_desc);
            this.followView = (ImageView) itemView.findViewById(R.id.add_subscript_column_follow);
        }
    }

    /**
     * The logo view here is a GalleryListRecyclingImageView, which loads by URL, not a
     * UserHeadLayout.
     */
    class AddSubscriptHotspotViewHolder extends BaseChannelViewHolder {
        public View rootView;
        public GalleryListRecyclingImageView logoView;
        public TextView titleView;
        public TextView descView;
        public ImageView followView;

        public AddSubscriptHotspotViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView.findViewById(R.id.add_subscript_hotspot_root);
            this.logoView = (GalleryListRecyclingImageView) itemView.findViewById(R.id.add_subscript_hotspot_img);
            this.titleView = (TextView) itemView.findViewById(R.id.add_subscript_hotspot_title);
            this.descView = (TextView) itemView.findViewById(R.id.add_subscript_hotspot_desc);
            this.followView = (ImageView) itemView.findViewById(R.id.add_subscript_hotspot_follow);
        }
    }
}
