/*
 * Renders a channel-feed row that has a header title with an optional icon, a horizontally
 * scrolling list of sub-entries, and an optional "more" text that opens the row's link. bindViews
 * reads the ChannelItemBean from data. On the first bind of a holder it builds the RecyclerView's
 * layout manager, spacing decoration, blank header and footer views and a HorizontalItemAdapter;
 * on later binds it reuses that adapter and refreshes its page info and items. The adapter maps
 * each marquee entry's style name to a holder (normal, solo, subscribe or end-more), binds it,
 * wires its clicks and reports an exposure statistic for each content entry. When the list is long
 * enough and the row has a usable link, the adapter appends a synthetic end-more tile that opens
 * the same link as the header's more text.
 */
package com.tortemex.news2.channel.handler;

import com.tortemex.news2.module_list.data.ItemData;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tortemex.news2.R;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.HorizontalRecomListViewHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.tortemex.news2.widget.recyclerview_divider.HorizontalItemDecoration;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

import unnamed.BaseChannelItem;
import unnamed.ChannelItemRenderUtil;
import unnamed.DeviceInfoUtils;
import unnamed.InfoFlowManager;
import unnamed.LinkRouter;
import unnamed.SubscribeManager;

/**
 * 横向列表展示，右侧带"更多"，可以点击进入横向列表的详情页
 * and
 * 横向列表详情页
 */
public class HorizontalItemRenderHandler extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    /**
     * 初始化holder
     */
    @Override
    public BaseChannelViewHolder createHolder(View view) {
        // Delegating to findHeaderLayout makes itemHolder a HorizontalRecomListViewHolder, which
        // bindViews relies on when it casts itemHolder.
        return findHeaderLayout(view);
    }

    /**
     * 初始化holder
     */
    public HorizontalRecomListViewHolder findHeaderLayout(View view) {
        return new HorizontalRecomListViewHolder(view);
    }

    /**
     * 横向列表的头部样式，居左显示标题文案，右侧“更多”跳转至横列表详情页
     */
    @Override
    public void bindViews() {
        // Invalid data or a null bean returns without touching the views, so a recycled holder
        // keeps whatever the previous row drew.
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean item = data.getData();
        if (item == null) {
            return;
        }
        ((HorizontalRecomListViewHolder) itemHolder).interestText.setText(item.getTitle());
        // Only the variant for the current mode is checked; if it is empty the icon is hidden even
        // when the other variant has a URL.
        String iconUrl = ChannelItemRenderUtil.isNightMode() ? item.getTitleNightIcon() : item.getTitleIcon();
        if (!TextUtils.isEmpty(iconUrl)) {
            ChannelItemRenderUtil.applyNightTint(mContext, ((HorizontalRecomListViewHolder) itemHolder).interestTagImage);
            ((HorizontalRecomListViewHolder) itemHolder).interestTagImage.setVisibility(View.VISIBLE);
            ((HorizontalRecomListViewHolder) itemHolder).interestTagImage.setImageUrl(iconUrl);
        } else {
            ((HorizontalRecomListViewHolder) itemHolder).interestTagImage.setVisibility(View.GONE);
        }
        // A null adapter marks the first bind of this holder's RecyclerView. The one-time setup
        // sits in this branch because calling addItemDecoration again on a recycled holder would
        // stack another decoration and add its spacing twice.
        if (((HorizontalRecomListViewHolder) itemHolder).recyclerView.getAdapter() == null) {
            ((SimpleItemAnimator) ((HorizontalRecomListViewHolder) itemHolder).recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            ((HorizontalRecomListViewHolder) itemHolder).recyclerView.addHeaderView(createDivider(mContext));
            ((HorizontalRecomListViewHolder) itemHolder).recyclerView.addFooterView(createFooterPart(mContext));
            ((HorizontalRecomListViewHolder) itemHolder).recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // getDimension returns float pixels and the cast truncates them, e.g. 10.5 becomes 10.
            int itemMargin = (int) mContext.getResources().getDimension(R.dimen.horizontal_item_decoration);
            ((HorizontalRecomListViewHolder) itemHolder).recyclerView.addItemDecoration(new HorizontalItemDecoration(itemMargin));
            HorizontalItemAdapter adapter = new HorizontalItemAdapter(mContext);
            // setPageInfo runs before setItems so positionPrefix and channelId are in place before
            // any entry is bound for exposure.
            adapter.setPageInfo(this.statisticPosition, this.sourcePage);
            adapter.setItems(item);
            adapter.boundChannel = channel;
            ((HorizontalRecomListViewHolder) itemHolder).recyclerView.setAdapter(adapter);
            ((HorizontalRecomListViewHolder) itemHolder).recyclerView.setNestedScrollingEnabled(true);
        } else {
            // Reuse path: the holder may now show a different row, so the channel, page info and
            // items are all rebound and the whole list is refreshed with notifyDataSetChanged.
            HorizontalItemAdapter adapter = (HorizontalItemAdapter) ((HorizontalRecomListViewHolder) itemHolder).recyclerView.getAdapter();
            adapter.boundChannel = channel;
            adapter.setPageInfo(this.statisticPosition, this.sourcePage);
            adapter.setItems(item);
            adapter.notifyDataSetChanged();
        }
        // The more text appears only when the link has both a type and a URL; its label is "全部"
        // for soleMarqueeList rows and "更多" for all other rows.
        if (isLinkEmpty(item)) {
            ((HorizontalRecomListViewHolder) itemHolder).rightMoreText.setVisibility(View.GONE);
        } else {
            ((HorizontalRecomListViewHolder) itemHolder).rightMoreText.setVisibility(View.VISIBLE);
            if ("soleMarqueeList".equals(item.getViewFromStyle())) {
                ((HorizontalRecomListViewHolder) itemHolder).rightMoreText.setText("全部");
            } else {
                ((HorizontalRecomListViewHolder) itemHolder).rightMoreText.setText("更多");
            }
            ((HorizontalRecomListViewHolder) itemHolder).rightMoreText.setOnClickListener(v -> onMoreClick(item, v));
        }
    }

    /**
     * 跳转到横向列表详情页
     */
    private void onMoreClick(ChannelItemBean item, View v) {
        // Opens the same link through the same router call that the adapter's end-more tile uses
        // in onMoreHolderClick.
        openLink(mContext, item);
    }

    /**
     * 横向列表详情页没有配置跳转链接
     */
    private boolean isLinkEmpty(ChannelItemBean item) {
        // Any missing part hides the more text and blocks the end-more tile, e.g. a link with type
        // set but an empty URL returns true.
        return item.getLink() == null ||
                TextUtils.isEmpty(item.getLink().getType()) ||
                TextUtils.isEmpty(item.getLink().getUrl());
    }

    /**
     * 点击更多，跳转至横向列表详情页
     */
    private void openLink(Context context, ChannelItemBean item) {
        LinkRouter.openExtensionInChannelWithBundle(context, item.getLink(), 1, channel, null);
    }

    /**
     * 创建一个空的header view作为列表头部留白
     */
    private View createDivider(Context context) {
        // getDimensionPixelOffset truncates the dimension to whole pixels; the spacer fills the
        // parent's height and holds no children.
        LinearLayout view = new LinearLayout(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.horizontal_item_header_part_width), LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * 创建一个空的footer view作为列表尾部留白
     */
    private View createFooterPart(Context context) {
        LinearLayout view = new LinearLayout(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.horizontal_item_footer_part_width), LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * 设置页面的布局
     */
    @Override
    public int getLayoutRes() {
        return R.layout.horizontal_item_list_layout;
    }

    /**
     * Holder for wemedia subscribe entries: an avatar layout, a title, an intro line and a follow
     * status icon.
     */
    public static class HorizontalSubHolder extends RecyclerView.ViewHolder {
        public UserHeadLayout headLayout;
        TextView titleView;
        TextView introView;
        ImageView statusView;

        HorizontalSubHolder(View itemView) {
            super(itemView);
            this.headLayout = (UserHeadLayout) itemView.findViewById(R.id.user_head_layout);
            this.titleView = (TextView) itemView.findViewById(R.id.item_title);
            this.introView = (TextView) itemView.findViewById(R.id.item_des);
            this.statusView = (ImageView) itemView.findViewById(R.id.tv_status_sub);
        }
    }

    /**
     * Holder for normal entries. onCreateViewHolder also uses it for videoshortlist and any
     * unrecognised style.
     */
    public static class HorizontalNormalHolder extends RecyclerView.ViewHolder {
        GalleryListRecyclingImageView imageView;
        TextView timeView;
        TextView topicTagView;
        TextView titleView;

        HorizontalNormalHolder(View itemView) {
            super(itemView);
            this.imageView = (GalleryListRecyclingImageView) itemView.findViewById(R.id.item_img);
            this.timeView = (TextView) itemView.findViewById(R.id.txt_time);
            this.topicTagView = (TextView) itemView.findViewById(R.id.item_topic_tag);
            this.titleView = (TextView) itemView.findViewById(R.id.item_title);
        }
    }

    /**
     * 横向列表的适配器，按 viewType 绑定普通、单条、订阅及末尾“更多”条目
     */
    public class HorizontalItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * These strings are matched against each entry's getViewFromStyle; endMoreType is also
         * stamped onto the synthetic tile's style.
         */
        private final String normalType = "normal";
        private final String videoShortType = "videoshortlist";
        private final String soleType = "soleMarqueeListColumn";
        private final String endMoreType = "endmoreitem";
        private final String weMediaType = "wemedia";
        private final String redStyle = "red";
        /**
         * Only 5, 6 and 7 get their own layouts in onCreateViewHolder; 1, 4 and any other value
         * all inflate the normal layout.
         */
        private final int viewTypeNormal = 1;
        private final int viewTypeVideoShort = 4;
        private final int viewTypeSolo = 5;
        private final int viewTypeEndMore = 6;
        private final int viewTypeWeMedia = 7;
        /**
         * positionPrefix comes from the handler's statisticPosition and channelId from its
         * sourcePage; reportExposure may fill channelId from the bound channel when it is empty.
         */
        private String positionPrefix;
        private String channelId;
        private ArrayList<ChannelItemBean> items;
        private Context context;
        /**
         * Rebuilt each time addEndMoreItem runs, so the contains check in setItems compares
         * against the latest tile instance.
         */
        private ChannelItemBean endMoreItem;
        private AdClickPositionRecorder clickRecorder = new AdClickPositionRecorder();
        /**
         * The parent row bean whose link the end-more tile opens.
         */
        private ChannelItemBean linkBean;
        private Channel boundChannel;

        HorizontalItemAdapter(Context context) {
            this.context = context;
        }

        /**
         * The tile carries no content, only a style whose view is endMoreType, which
         * getItemViewType maps to viewTypeEndMore.
         */
        private void addEndMoreItem() {
            endMoreItem = new ChannelItemBean();
            ChannelStyle endMoreStyle = new ChannelStyle();
            endMoreStyle.setView(endMoreType);
            endMoreItem.setStyle(endMoreStyle);
        }

        public void setItems(ChannelItemBean item) {
            if (item == null) {
                return;
            }
            linkBean = item;
            items = item.getMarqueeList();
            // A tile is appended only when the list has at least four entries, the row is not
            // soleMarqueeList, and the row link has a type and a URL. The last two checks stop a
            // second tile being added when the list already ends with an end-more entry or already
            // holds the current tile. Example: four normal entries with a full link give five
            // items, the last being the tile; three entries give no tile.
            if (items.size() >= 4 && !"soleMarqueeList".equals(item.getViewFromStyle()) && !isLinkEmpty(item) && !items.get(items.size() - 1).getViewFromStyle().equals(endMoreType) && !items.contains(endMoreItem)) {
                addEndMoreItem();
                items.add(endMoreItem);
            }
        }

        void setPageInfo(String positionPrefix, String channelId) {
            this.positionPrefix = positionPrefix;
            this.channelId = channelId;
        }

        @SuppressLint("InflateParams")
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Dispatch on the value from getItemViewType. Inflating with the parent and
            // attachToRoot false gives each view the parent's layout params without adding it to
            // the parent yet.
            if (viewType == viewTypeEndMore) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_right_more, parent, false);
                return new HorizontalMoreHolder(view);
            }

            if (viewType == viewTypeSolo) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_solo_item_layout, parent, false);
                return new HorizontalSoloHolder(view);
            }

            if (viewType == viewTypeWeMedia) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_subscribe_item_layout, parent, false);
                return new HorizontalSubHolder(view);
            }

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.horizontal_normal_item_layout, parent, false);
            return new HorizontalNormalHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each bind copies the link type onto the bean and marks it as a marquee entry before
            // any holder-specific binding reads it.
            final ChannelItemBean bean = items.get(position);
            if (bean == null) {
                return;
            }
            if (bean.getLink() != null) {
                bean.setType(bean.getLink().getType());
            }
            bean.setMarquee(true);
            // Every item view is passed to clickRecorder, including the end-more tile, before the
            // holder is bound.
            clickRecorder.recordTouchXY(holder.itemView);
            if (holder instanceof HorizontalNormalHolder) {
                // Normal entries get the adapter position as their statistic position, so their
                // click rnum becomes prefix_position. Solo and subscribe entries get the outer
                // row's statisticPosition instead.
                bindNormalHolder((HorizontalNormalHolder) holder, bean, String.valueOf(position));
                reportExposure(bean, positionPrefix, position, boundChannel, null);
            } else if (holder instanceof HorizontalMoreHolder) {
                // The end-more tile is the only holder that reports no exposure.
                bindMoreHolder((HorizontalMoreHolder) holder);
            } else if (holder instanceof HorizontalSoloHolder) {
                bindSoloHolder((HorizontalSoloHolder) holder, bean, statisticPosition);
                reportExposure(bean, positionPrefix, position, boundChannel, null);
            } else if (holder instanceof HorizontalSubHolder) {
                bindSubHolder((HorizontalSubHolder) holder, bean, position, statisticPosition);
                reportExposure(bean, positionPrefix, position, boundChannel, null);
            }
        }

        private void bindSubHolder(HorizontalSubHolder holder, @NonNull final ChannelItemBean bean, int position, String statisticPosition) {
            // Tapping the card opens the entry; tapping the status icon either opens it or
            // subscribes, depending on the current follow state.
            holder.itemView.setOnClickListener(v -> onSubItemClick(bean, holder, statisticPosition, position, v));
            holder.headLayout.setUrlsAndRefresh(bean.getThumbnail(), bean.getHonorImg(), bean.getHonorImg_night());
            holder.titleView.setText(bean.getTitle());
            holder.introView.setText(bean.getIntro());
            String followId = bean.getFollowid();
            bindFollowIcon(holder, bean, followId);
            // Both outcomes rebind this position so bindFollowIcon re-reads the follow state.
            // Success also sends a local UPDATE_FOLLOWNUM broadcast and records a follow
            // statistic. The position is the one captured at bind time.
            SubscribeManager.SubscribeCallback callback = new SubscribeManager.SubscribeCallback() {
                @Override
                public void onSuccess() {
                    notifyItemChanged(position);
                    Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    sendFollowStatistic(bean);
                }

                @Override
                public void onFailure() {
                    notifyItemChanged(position);
                }
            };
            holder.statusView.setOnClickListener(v -> onFollowClick(followId, bean, holder, statisticPosition, callback, v));
        }

        private void onSubItemClick(ChannelItemBean bean, HorizontalSubHolder holder, String statisticPosition, int position, View v) {
            // The statistic position gets the index appended, e.g. outer "3" and index 2 give
            // "3_2".
            ChannelItemRenderUtil.bindClickItem(context, bean, null, boundChannel, holder.itemView, statisticPosition + "_" + position);
        }

        private void onFollowClick(String followId, ChannelItemBean bean, HorizontalSubHolder holder, String statisticPosition, SubscribeManager.SubscribeCallback callback, View v) {
            //已关注
            if (SubscribeManager.isFollowed(followId)) {
                // When already followed, the icon tap behaves like a card tap but without the
                // index suffix on the statistic position.
                ChannelItemRenderUtil.bindClickItem(context, bean, null, boundChannel, holder.itemView, statisticPosition);
            } else {
                // Subscribing goes through SubscribeManager with the entry's type and static id;
                // the callback built in bindSubHolder handles the refresh afterwards.
                SubParamsBean params = new SubParamsBean();
                params.setContext(context);
                params.setFollowId(followId);
                params.setType(bean.getType());
                params.setStatisticId(bean.getStaticId());
                params.setCallback(callback);
                //关注
                SubscribeManager.subscribeWithToast(params);
            }
        }

        private void bindFollowIcon(@NonNull HorizontalSubHolder holder, @NonNull ChannelItemBean bean, String followId) {
            ChannelStyle style = bean.getStyle();
            // The icon has a priority order: followed first, then red style, then the default.
            // Example: a style view type of "red" while not followed shows iv_follow_top.
            boolean isRedStyle = style != null && TextUtils.equals(redStyle, style.getViewType());
            if (SubscribeManager.isFollowed(followId)) {
                holder.statusView.setImageResource(R.drawable.iv_followed_tv_and_wemedia);
            } else if (isRedStyle) {
                holder.statusView.setImageResource(R.drawable.iv_follow_top);
            } else {
                holder.statusView.setImageResource(R.drawable.iv_follow_tv);
            }
        }

        private void sendFollowStatistic(@NonNull ChannelItemBean bean) {
            // Records a btnsub action for the entry's static id with page type phtvmedia.
            new ActionStatistic.Builder()
                    .addId(bean.getStaticId())
                    .addPty(StatisticUtil.StatisticPageType.phtvmedia.toString())
                    .addType(StatisticUtil.StatisticRecordAction.btnsub)
                    .builder()
                    .runStatistics();
        }

        private void bindSoloHolder(HorizontalSoloHolder holder, ChannelItemBean bean, String statisticPosition) {
            ChannelItemRenderUtil.bindTitleText(context, (Object) bean, holder.titleView);
            // Solo entries bind only a title and a thumbnail; clicks use the outer row's
            // statisticPosition with no index.
            loadThumbnail(holder.imageView, bean.getThumbnail());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The link is parsed by clickRecorder before bindClickItem routes the tap.
                    clickRecorder.parseLinkForChannelItemBean(bean);
                    ChannelItemRenderUtil.bindClickItem(context, bean, holder.titleView, boundChannel, holder.itemView, statisticPosition);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        private void bindMoreHolder(HorizontalMoreHolder holder) {
            // The tile is sized from the first entry's style so it matches the cards beside it:
            // normal is 146 by 208 dp, videoshortlist 122 by 196, wemedia 146 by 180. Any other
            // style keeps the layout's own size. The default label's place in the switch does not
            // matter, since String cases are matched by value.
            String viewType = items.get(0).getViewFromStyle();
            switch (viewType) {
                case normalType:
                    holder.moreLayout.getLayoutParams().height = DeviceInfoUtils.dpToPx(context, 208);
                    holder.moreLayout.getLayoutParams().width = DeviceInfoUtils.dpToPx(context, 146);
                    break;
                case videoShortType:
                    holder.moreLayout.getLayoutParams().height = DeviceInfoUtils.dpToPx(context, 196);
                    holder.moreLayout.getLayoutParams().width = DeviceInfoUtils.dpToPx(context, 122);
                    break;
                default:
                    break;
                case weMediaType:
                    holder.moreLayout.getLayoutParams().width = DeviceInfoUtils.dpToPx(context, 146);
                    holder.moreLayout.getLayoutParams().height = DeviceInfoUtils.dpToPx(context, 180);
                    break;
            }
            // The tile opens linkBean's link, the same target as the header's more text.
            holder.moreLayout.setOnClickListener(v -> onMoreHolderClick(v));
        }

        private void onMoreHolderClick(View v) {
            LinkRouter.openExtensionInChannelWithBundle(context, linkBean.getLink(), 1, boundChannel, null);
        }

        @Override
        public int getItemCount() {
            // Reports zero until setItems has supplied a non-empty list.
            return items == null || items.isEmpty() ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // An unrecognised style falls through to the superclass value, which
            // onCreateViewHolder treats as a normal entry.
            String viewType = items.get(position).getViewFromStyle();
            if (TextUtils.equals(normalType, viewType)) {
                return viewTypeNormal;
            }
            if (TextUtils.equals(videoShortType, viewType)) {
                return viewTypeVideoShort;
            }
            if (TextUtils.equals(endMoreType, viewType)) {
                return viewTypeEndMore;
            }
            if (TextUtils.equals(soleType, viewType)) {
                return viewTypeSolo;
            }
            if (TextUtils.equals(weMediaType, viewType)) {
                return viewTypeWeMedia;
            }
            return super.getItemViewType(position);
        }

        @SuppressLint("DefaultLocale")
        private void bindNormalHolder(HorizontalNormalHolder holder, ChannelItemBean bean, final String statisticPosition) {
            loadThumbnail(holder.imageView, bean.getThumbnail());
            // The time view is reset to GONE before bindTimeOnly runs, so any visibility it ends
            // with comes from that call for this bean.
            holder.timeView.setVisibility(View.GONE);
            final ChannelStyle style = bean.getStyle();
            ChannelItemRenderUtil.bindTimeOnly(holder.timeView, bean);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Before routing, the link's page statistic rnum is set to prefix_position,
                    // e.g. prefix "5" and position "1" give "5_1".
                    bean.getLink().getPageStatisticBean().setRnum(positionPrefix + "_" + statisticPosition);
                    clickRecorder.parseLinkForChannelItemBean(bean);
                    ChannelItemRenderUtil.bindClickItem(context, bean, holder.titleView, boundChannel, holder.itemView, statisticPosition);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The recommendation tag is shown only when the style has a reason with a non-empty
            // name. Both other paths set it to GONE, so a recycled holder does not keep an earlier
            // tag.
            if (style != null) {
                RecomTag reasonBean = style.getRecomReason();
                if (reasonBean != null && !TextUtils.isEmpty(reasonBean.getReasonName())) {
                    holder.topicTagView.setText(reasonBean.getReasonName());
                    holder.topicTagView.setVisibility(View.VISIBLE);
                } else {
                    holder.topicTagView.setVisibility(View.GONE);
                }
            } else {
                holder.topicTagView.setVisibility(View.GONE);
            }
            ChannelItemRenderUtil.bindTitleText(context, (Object) bean, holder.titleView);
        }

        private void loadThumbnail(GalleryListRecyclingImageView img, String url) {
            // Nothing is loaded for a null view or an empty URL; otherwise the night tint is
            // applied before the URL is set.
            if (img == null || TextUtils.isEmpty(url)) {
                return;
            }
            ChannelItemRenderUtil.applyNightTint(img);
            img.setImageUrl(url);
        }

        private void reportExposure(ChannelItemBean itemBean, String statisticPosition, int inedx, Channel channel, String from) {
            // 未设置频道id时使用当前频道的id
            if (TextUtils.isEmpty(channelId) && channel != null) {
                // The fallback writes the field, so later exposures from this adapter reuse the
                // channel id until setPageInfo replaces it.
                channelId = channel.getId();
            }
            // With from empty the position is prefix_index, e.g. "2_0"; with from "x" it is
            // "x_2_0". Every call in this adapter passes null for from.
            String position = TextUtils.isEmpty(from) ? statisticPosition + "_" + inedx : from + "_" + statisticPosition + "_" + inedx;
            NormalExposure.newNormalExposure()
                    .addDocID(itemBean.getStaticId())
                    .addPosition(position)
                    .addChannelStatistic(channelId)
                    .addEditorType(itemBean.getReftype())
                    .addRecomToken(itemBean.getRecomToken())
                    .addSimid(itemBean.getSimId())
                    .addSrc(InfoFlowManager.getSubscribeCateid(itemBean))
                    .addShowtype(InfoFlowManager.getPicShowType(itemBean))
                    .addPayload(itemBean.getPayload())
                    .needPosition(true)
                    .addPagetype(itemBean.getLink() != null ? InfoFlowManager.getPageTypeName(itemBean.getLink().getType()) : null)
                    .start();
        }
    }

    /**
     * Holder for the end-more tile; bindMoreHolder resizes moreLayout's layout params per list
     * style.
     */
    static class HorizontalMoreHolder extends RecyclerView.ViewHolder {

        LinearLayout moreLayout;

        HorizontalMoreHolder(View itemView) {
            super(itemView);
            this.moreLayout = (LinearLayout) itemView.findViewById(R.id.more_item_layout);
        }
    }

    /**
     * Holder for soleMarqueeListColumn entries: one image and one title.
     */
    static class HorizontalSoloHolder extends RecyclerView.ViewHolder {

        GalleryListRecyclingImageView imageView;
        TextView titleView;

        HorizontalSoloHolder(View itemView) {
            super(itemView);
            this.imageView = (GalleryListRecyclingImageView) itemView.findViewById(R.id.item_img);
            this.titleView = (TextView) itemView.findViewById(R.id.item_title);
        }
    }
}
