/*
 * Renders a mixed list of subscription entries (users, columns, topics and hotspots) from
 * MyHomePageSubscriptionBean.ListBean.DataBean items held by the CommenRecyclerAdapter base.
 * createHolder picks one of four holder classes by view type. The public bindHolder hides the
 * poster view for a null item and otherwise dispatches on the holder's class to a bind method for
 * that entry type. Each bind method fills its row from the same DataBean fields and installs a
 * click listener. Every click ends in openSubscription, which copies the item into a SubscriptBean
 * tagged with the constructor's page reference and hands it to SubscribeManager with the tracker.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.MyHomePageSubscriptionBean;
import com.tortemex.news2.bean.SubscriptBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import unnamed.ChannelItemRenderUtil;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.jaltavia.form.CommenRecyclerAdapter;

import java.util.List;

import unnamed.DimenUtil;
import unnamed.PillTagSpan;
import unnamed.SubscribeItemListener;
import unnamed.SubscribeManager;
import unnamed.ViewUtils;

public class SubscriptionNewAdapter extends CommenRecyclerAdapter {
    /**
     * Row for a topic entry. root is cast to LinearLayout, so the topic layout's root id must be a
     * LinearLayout or construction throws ClassCastException.
     */
    class TopicViewHolder extends BaseChannelViewHolder{

        public LinearLayout root;
        public TextView titleText;
        public GalleryListRecyclingImageView image;
        public TextView publishTimeText;

        public TopicViewHolder(View itemView) {
            super(itemView);

            root = (LinearLayout) itemView.findViewById(R.id.subscription_topic_root);
            titleText = (TextView) itemView.findViewById(R.id.my_subscription_topic_title);
            image = (GalleryListRecyclingImageView) itemView.findViewById(R.id.my_subscription_topic_image);
            publishTimeText = (TextView) itemView.findViewById(R.id.subscription_topic_publish_time);
        }
    }


    /**
     * Row for a hotspot entry. invalidText is the label shown when the entry's status is anything
     * but 1.
     */
    class HotspotViewHolder extends BaseChannelViewHolder {

        public View root;
        public AutoSplitTextView titleText;
        public GalleryListRecyclingImageView image;
        public TextView invalidText;

        public HotspotViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.subscription_hotspot_root);
            titleText = (AutoSplitTextView) itemView.findViewById(R.id.subscription_hotspot_title);
            image = (GalleryListRecyclingImageView) itemView.findViewById(R.id.subscription_hotspot_image);
            invalidText = (TextView) itemView.findViewById(R.id.subscription_hotspot_invalid);
        }
    }


    /**
     * Row for a column entry. tagText receives the label that bindColumn derives from the item's
     * type string.
     */
    class ColumnViewHolder extends BaseChannelViewHolder {

        public View root;
        public GalleryListRecyclingImageView image;
        public TextView titleText;
        public TextView tagText;

        public ColumnViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.subscription_column_root);
            image = (GalleryListRecyclingImageView) itemView.findViewById(R.id.subscription_colum_img);
            titleText = (TextView) itemView.findViewById(R.id.subscription_colum_title);
            tagText = (TextView) itemView.findViewById(R.id.subscription_colum_tag);
        }
    }


    /**
     * Row for a user entry. Unlike the other holders, it is static and stores itself as the item
     * view's tag.
     */
    static class UserViewHolder extends BaseChannelViewHolder {

        public View root;
        public UserHeadLayout headLayout;

        public TextView nameText;

        public TextView descText;

        /**
         * Badge filled by ViewUtils.bindBadgeText. bindUser reads its visibility afterwards to
         * pick the name width limit.
         */
        public TextView signTag;

        public ImageView vipImage;

        UserViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.new_subscription_lin_root);
            headLayout = view.findViewById(R.id.new_subscription_head);
            nameText = view.findViewById(R.id.new_subscription_name);
            descText = view.findViewById(R.id.new_subscription_desc);
            signTag = view.findViewById(R.id.tv_we_media_dafenghao_tag);
            // This id resolves through com.calrebex.news.R rather than this module's R. The inflated
            // user layout has to contain it, or vipImage is null.
            vipImage = view.findViewById(com.calrebex.news.R.id.user_vip_img);
            view.setTag(this);
        }
    }


    /**
     * Page reference copied into every SubscriptBean that openSubscription builds.
     */
    private String pageRef;
    /**
     * Passed unchanged to SubscribeManager.openSubscriptionItem on each click.
     */
    private SubscribeItemListener sourceTracker;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SubscriptionNewAdapter(@NonNull Context ctx, String page, SubscribeItemListener tracker) {
        super(ctx);
        pageRef = page;
        sourceTracker = tracker;
    }


    @Override
    public BaseChannelViewHolder createHolder(ViewGroup parent, int viewType) {
        // View types map as 1 user, 2 column, 3 topic and 4 hotspot. Each inflates its own layout
        // without attaching it to the parent, because RecyclerView attaches rows itself.
        switch (viewType) {
            case 1:
                return new UserViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.new_subscription_user_layout, parent, false));
            case 2:
                return new ColumnViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.new_subscription_column_layout, parent, false));
            case 3:
                return new TopicViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.new_subscription_topic_layout, parent, false));
            case 4:
                return new HotspotViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.new_subscription_hotspot_layout, parent, false));
        }
        // Any other view type yields null, so the base adapter must report only types 1 to 4.
        return null;
    }


    @Override
    public void bindHolder(View posterView, BaseChannelViewHolder holder, int position, List payloads) {
        // The cast assumes every item in the base adapter's list is a DataBean; any other type
        // throws ClassCastException.
        MyHomePageSubscriptionBean.ListBean.DataBean item = (MyHomePageSubscriptionBean.ListBean.DataBean) getItem(position);
        // A null slot hides the whole poster view instead of binding. The visible branch below
        // restores it, because a recycled view may arrive hidden.
        if (item == null) {
            posterView.setVisibility(View.GONE);
            return;
        }
        posterView.setVisibility(View.VISIBLE);
        bindHolder(holder, item, position);
    }


    private void bindHolder(BaseChannelViewHolder holder, MyHomePageSubscriptionBean.ListBean.DataBean dataBean, int position) {
        // Dispatch is by holder class rather than view type, so each holder only gets the bind
        // method written for its fields.
        if (holder instanceof UserViewHolder) {
            bindUser((UserViewHolder) holder, dataBean, position);
        } else if (holder instanceof ColumnViewHolder) {
            bindColumn((ColumnViewHolder) holder, dataBean, position);
        } else if (holder instanceof HotspotViewHolder) {
            bindHotspot((HotspotViewHolder) holder, dataBean, position);
        }else if (holder instanceof TopicViewHolder) {
            bindTopic((TopicViewHolder)holder, dataBean, position);
        }
    }


    private void bindTopic( TopicViewHolder holder, final MyHomePageSubscriptionBean.ListBean.DataBean dataBean, final int position) {



        String name = dataBean.getName();
        if (!TextUtils.isEmpty(name)) {
            // Builds the title as the two-character tag, a space, then the name. For example, name
            // "Foo" gives a six-character text whose first two characters carry the pill span.
            SpannableStringBuilder span = new SpannableStringBuilder();
            span.append("专题");
            int textColor = ContextCompat.getColor(getContext(), R.color.day_F54343_night_D33939);
            int backgroundColor = ContextCompat.getColor(getContext(), R.color.day_26F54343_night_26D33939);
            PillTagSpan tagSpan = new PillTagSpan(getContext(), 0, backgroundColor, textColor, 0, false, false);
            span.append(" ");
            span.append(name);
            // The span range 0 to 2 covers exactly the two tag characters appended first. Changing
            // the tag text means changing this end index too.
            span.setSpan(tagSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleText.setText(span);
        } else {
            holder.titleText.setText("");
        }
        String logo = dataBean.getLogo();
        // Unlike hotspot and column rows, a topic row hides its image entirely when there is no
        // logo.
        if (TextUtils.isEmpty(logo)) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageUrl(logo);
        }
        String publishTime = dataBean.getPublishTime();
        if (!TextUtils.isEmpty(publishTime)) {
            holder.publishTimeText.setText(publishTime);
        } else {
            holder.publishTimeText.setText("");
        }

        // The listener is replaced on every bind and captures this item and its bind-time
        // position, so a recycled row never opens the previous item.
        holder.root.setOnClickListener(v -> onTopicClick(dataBean, position, v));

    }

    private void onTopicClick(MyHomePageSubscriptionBean.ListBean.DataBean dataBean, int position, View v) {
        openSubscription(dataBean, position);
    }

    private void bindHotspot(HotspotViewHolder holder, final MyHomePageSubscriptionBean.ListBean.DataBean dataBean, final int position) {


        String name = dataBean.getName();

        // Wraps the name in hash marks, so "abc" becomes "#abc#". An empty name leaves the title
        // blank rather than showing "##".
        StringBuilder ssb = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            ssb.append("#").append(name).append("#");
            holder.titleText.setText(ssb.toString());
        } else {
            holder.titleText.setText("");
        }
        // The night tint is applied before the URL is set, so the image loads into an already
        // tinted view.
        ChannelItemRenderUtil.applyNightTint(holder.image);
        // The logo URL is set even when empty; how the image view handles that is up to
        // GalleryListRecyclingImageView.
        holder.image.setImageUrl(dataBean.getLogo());

        // Status 1 is the only valid state; any other value, including 0 or a negative number,
        // shows the invalid label and greys the title. Both branches set a colour so a recycled
        // row does not keep the previous one.
        if (dataBean.getStatus() != 1) {
            holder.invalidText.setVisibility(View.VISIBLE);
            holder.titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.day_9E9E9E_night_626266));
        } else {
            holder.invalidText.setVisibility(View.GONE);
            holder.titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.day_212223_night_CFCFD1));
        }


        holder.root.setOnClickListener(v -> onHotspotClick(dataBean, position, v));

    }

    private void onHotspotClick(MyHomePageSubscriptionBean.ListBean.DataBean dataBean, int position, View v) {

        openSubscription(dataBean, position);
    }

    private void bindColumn(ColumnViewHolder holder, MyHomePageSubscriptionBean.ListBean.DataBean dataBean, int position) {


        String logo = dataBean.getLogo();

        ChannelItemRenderUtil.applyNightTint(holder.image);
        holder.image.setImageUrl(logo);
        String name = dataBean.getName();
        if (!TextUtils.isEmpty(name)) {
            holder.titleText.setText(name);
        } else {
            holder.titleText.setText("");
        }
        // Maps the type string to a tag label, and "phtvsole" and "phtvmedia" share one label.
        // TextUtils.equals tolerates a null type, which, like any unlisted type, falls to the
        // final else and gets the same label as "zhibo".
        String type = dataBean.getType();
        String typeStr;
        if (TextUtils.equals(type, "solo")) {//原创
            typeStr = "原创";
        } else if (TextUtils.equals(type, "gregnewslist")) {//24小时
            typeStr = "24小时";
        } else if (TextUtils.equals(type, "zhibo")) {//直播
            typeStr = "直播";
        } else if (TextUtils.equals(type, "qualityReading")) {//深读
            typeStr = "深读";
        } else if (TextUtils.equals(type, "phtvsole") || TextUtils.equals(type, "phtvmedia")) {//卫视
            typeStr = "卫视";
        } else if (TextUtils.equals(type, "union")) {//合辑
            typeStr = "合辑";
        } else {
            typeStr = "直播";
        }
        holder.tagText.setText(typeStr);

        holder.root.setOnClickListener(v -> onColumnClick(dataBean, position, v));

    }

    private void onColumnClick(MyHomePageSubscriptionBean.ListBean.DataBean dataBean, int position, View v) {
        openSubscription(dataBean, position);
    }

    private void bindUser(UserViewHolder holder, MyHomePageSubscriptionBean.ListBean.DataBean dataBean, int position) {
        String logo = dataBean.getLogo();
        // The logo goes straight to setHeadUrls with no empty check here.
        holder.headLayout.setHeadUrls(logo);
        String name = dataBean.getName();
        if (!TextUtils.isEmpty(name)) {
            holder.nameText.setText(name);
        } else {
            holder.nameText.setText("");
        }

        String desc = dataBean.getDesc();
        // An empty description is cleared and set to GONE, removing it from layout rather than
        // leaving a blank line.
        if (!TextUtils.isEmpty(desc)) {
            holder.descText.setText(desc);
            holder.descText.setVisibility(View.VISIBLE);
        } else {
            holder.descText.setText("");
            holder.descText.setVisibility(View.GONE);
        }
        boolean isVip = false;
        // Any nonzero vip_level counts as VIP. The flag drives both the VIP icon and the name
        // colour from ChannelItemRenderUtil.getTitleColor.
        if (dataBean.getVip_level() != 0) {
            isVip = true;
            holder.vipImage.setVisibility(View.VISIBLE);
        } else {
            holder.vipImage.setVisibility(View.GONE);
        }
        holder.nameText.setTextColor(ChannelItemRenderUtil.getTitleColor(getContext(), isVip));

        //备注：根据 isShowSign 与 cateSource 控制认证标识的展示
        ViewUtils.bindBadgeText(dataBean.getIsShowSign(), dataBean.getCateSource(), holder.signTag);

        //备注：按是否展示认证标识、是否为大 V 限制名称的最大宽度

        if (holder.signTag.getVisibility() == View.VISIBLE) {
            // The outer check reads signTag's visibility after ViewUtils.bindBadgeText has run, so
            // that call must stay above it or a recycled row's old badge state would choose the
            // width. With the badge shown, VIP gets 208 dp and non-VIP 232 dp.
            if (isVip) {
                holder.nameText.setMaxWidth(DimenUtil.dipToPx(208f));
            } else {
                holder.nameText.setMaxWidth(DimenUtil.dipToPx(232f));
            }
        } else {
            // Without a visible badge, the limits widen to 253 dp for VIP and 280 dp otherwise,
            // each converted to pixels by DimenUtil.dipToPx.
            if (isVip) {
                holder.nameText.setMaxWidth(DimenUtil.dipToPx(253f));
            } else {
                holder.nameText.setMaxWidth(DimenUtil.dipToPx(280f));
            }
        }

        // As in the other rows, the click goes to openSubscription with the bound item and its
        // position.
        holder.root.setOnClickListener(v -> onItemClick(dataBean, position, v));


    }

    private void onItemClick(MyHomePageSubscriptionBean.ListBean.DataBean dataBean, int position, View v) {
        openSubscription(dataBean, position);
    }


    /**
     * A null item does nothing. Only id, desc, follow URL, follow id, name, status, type and link
     * are copied, plus pageRef; logo, publish time, VIP level and badge fields do not reach
     * SubscribeManager.
     */
    private void openSubscription(MyHomePageSubscriptionBean.ListBean.DataBean scriptBean, int pos) {
        if (scriptBean == null) {
            return;
        }
        final SubscriptBean bean = new SubscriptBean();
        bean.setId(scriptBean.getId());
        bean.setDesc(scriptBean.getDesc());
        bean.setFollow_url(scriptBean.getFollow_url());
        bean.setFollowid(scriptBean.getFollowid());
        bean.setName(scriptBean.getName());
        bean.setPageRef(pageRef);
        bean.setStatus(scriptBean.getStatus());
        bean.setType(scriptBean.getType());
        bean.setLink(scriptBean.getLink());
        // pos is the adapter position captured when the row was bound, not re-read at click time.
        SubscribeManager.openSubscriptionItem(getContext(), bean, pos, sourceTracker);
    }
}
