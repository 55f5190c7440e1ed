/*
 * Renders a card that stacks several sub-items inside one feed holder. Each sub-item gets a render
 * handler and view holder built for its adapter type, is bound, and is added to one of two
 * containers. The first previewCount items go into contentContainer and the rest into
 * expandItemContainer. While the card is not expanded and has more than previewCount items, a
 * "view more" row hides the extra items. Tapping that row reveals them, marks the bean expanded
 * and reports their exposures. bind stores the bean, channel and statistic position in fields
 * because that click handler reads them later.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.FollowHotspotCardViewHolder;
import com.tortemex.news2.channel.holder.NormalChannelViewHolder;
import com.tortemex.news2.channel.holder.SingleTitleChannelViewHolder;
import com.tortemex.news2.module_list.ItemLineTheme;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class FollowHotspotCardBinder {
    /**
     * Horizontal inset, 12dp converted to pixels once per binder, applied to sub-item lines and
     * layouts.
     */
    private int cardMargin = DensityUtil.dpToPx(12.0F);
    private Context context;
    /**
     * Number of sub-items visible before expanding; e.g. with 5 items, 2 are shown and the "view
     * more" text counts 3.
     */
    private final int previewCount = 2;
    /**
     * Set on each bind and read by the "view more" click, so a click acts on the most recently
     * bound card.
     */
    private ChannelItemBean currentBean;
    private Channel currentChannel;
    private String currentStatisticId;

    public void bind(Context context, FollowHotspotCardViewHolder holder, ChannelItemBean cardBean, Channel channel, BaseChannelItem.ActionCallback callback, int position, List<ChannelItemBean> subItems, String statisticPosition) {
        this.context = context;
        this.currentBean = cardBean;
        this.currentChannel = channel;
        this.currentStatisticId = statisticPosition;
        // An empty or null list hides the content container and leaves the other containers as
        // they were.
        if (subItems != null && !subItems.isEmpty()) {
            holder.contentContainer.setVisibility(View.VISIBLE);
            bindCards(context, holder, cardBean, subItems, channel, callback, position, statisticPosition);
        } else {
            holder.contentContainer.setVisibility(View.GONE);
        }
    }

    private void bindCards(Context context, FollowHotspotCardViewHolder holder, ChannelItemBean cardBean, @NonNull List<ChannelItemBean> subItems, Channel channel, BaseChannelItem.ActionCallback callback, int position, String statisticPosition) {
        if (cardBean == null) return;
        int size = subItems.size();
        boolean isExpand = cardBean.isExpand();
        // hasMore is false once the bean is expanded. On later binds every item is then shown and
        // its exposure reported straight away.
        boolean hasMore = !isExpand && size > previewCount;
        bindExpandToggle(holder, hasMore, size, subItems);
        // Reads viewMoreLayout's visibility, so it must run after bindExpandToggle has set it.
        LineThemeHelper.applyLineThemes(subItems,new ValueHolder(0,holder.viewMoreLayout.getVisibility() == View.GONE));
        // The holder is reused across binds, so the old sub-item views are removed before
        // rebuilding.
        ViewUtils.removeAllChildren(holder.contentContainer);
        ViewUtils.removeAllChildren(holder.expandItemContainer);
        for (int i = 0; i < size; i++) {
            ChannelItemBean item = subItems.get(i);
            ItemLineTheme lineTheme= item.getBottomLineTheme();
            lineTheme.setThinLineMargin(cardMargin, cardMargin);
            // A sub-item without a handler or view holder is skipped. Its index i still counts
            // toward statistic positions and the previewCount split.
            BaseChannelItem baseChannelItem = RenderHandlerFactory.createRenderHandler(item.getAdapterType());

            if (baseChannelItem == null) continue;
            BaseChannelViewHolder viewHolder = ChannelHolderFactory.createCustomViewHolder(holder.contentContainer,baseChannelItem);

            if(viewHolder==null) continue;
                // Normal items get the card inset on their top wrapper and a fixed weight on the
                // right image. Single-title items get the inset as padding. A missing view or
                // unexpected params type is caught and printed, and the item is still bound.
                if(viewHolder instanceof NormalChannelViewHolder){
                    try {
                        LinearLayout linearLayout = viewHolder.itemView.findViewById(R.id.channel_list_top_wrapper);
                        if(linearLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                            params.leftMargin = params.rightMargin = cardMargin;
                            linearLayout.setLayoutParams(params);
                            RelativeLayout relativeLayout = viewHolder.itemView.findViewById(R.id.channel_right_image_wrapper);
                            LinearLayout.LayoutParams relativeLayoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                            relativeLayoutParams.weight = 0.6602f;
                            relativeLayout.setLayoutParams(relativeLayoutParams);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(viewHolder instanceof SingleTitleChannelViewHolder){
                    try {
                        LinearLayout linearLayout = viewHolder.itemView.findViewById(R.id.ll_single_title_content_layout);
                        linearLayout.setPadding(cardMargin, 0, cardMargin, 0);
                        linearLayout.requestLayout();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            if (!TextUtils.isEmpty(statisticPosition)) {
                // E.g. a card at statistic position "7" gives its third sub-item "7_2".
                item.setStatisticPosition(statisticPosition + "_" + i);
            }
            // The last sub-item draws no bottom line, even when it sits in the hidden expand
            // container.
            if(i == size-1) {
                item.getBottomLineTheme().setBottomLineStyle("none");
            }
            baseChannelItem.registerCallback(channel, callback);
            baseChannelItem.bind(new ChannelItemContext(context,viewHolder.itemView,position,viewHolder,item,channel),null);
            // While the extra items are hidden, only indices 0 and 1 report exposure here. The
            // rest report when "view more" is tapped.
            if (hasMore) {
                if (i < previewCount) {
                    reportExposure(item, statisticPosition, i, channel);
                }
            } else {
                reportExposure(item, statisticPosition, i, channel);
            }
            // Placement depends on the index alone. When nothing is hidden, bindExpandToggle has
            // already made expandItemContainer visible, so every item shows.
            if (i < previewCount) {
                holder.contentContainer.addView(viewHolder.itemView);
            } else {
                holder.expandItemContainer.addView(viewHolder.itemView);
            }
        }
    }

    /**
     * Sets the "view more" row, the expand container's visibility and contentLayout's bottom
     * margin together. The margin is 0 while items are hidden and 4dp or 8dp once all show.
     */
    private void bindExpandToggle(FollowHotspotCardViewHolder holder, boolean hasMore, int size, @NonNull List<ChannelItemBean> subItems) {
        if (hasMore) {
            holder.viewMoreLayout.setVisibility(View.VISIBLE);
            holder.viewMoreText.setText(context.getString(R.string.follow_check_other_n, size - previewCount));
            holder.expandItemContainer.setVisibility(View.GONE);
            holder.viewMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    holder.expandItemContainer.setVisibility(View.VISIBLE);
                    holder.viewMoreLayout.setVisibility(View.GONE);
                    // Marking the bean expanded keeps the card open when the holder is bound
                    // again.
                    currentBean.setExpand(true);
                    // 增加底部间距
                    applyBottomMargin(size,holder.contentLayout);
                    // Exposures here use the fields from the latest bind, e.g. indices 2..4 for a
                    // five-item card.
                    for(int i = previewCount; i < size; i++){
                        reportExposure(subItems.get(i),currentStatisticId,i,currentChannel);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            setLayoutBottomMargin(holder.contentLayout, 0);
        } else {
            holder.viewMoreLayout.setVisibility(View.GONE);
            holder.expandItemContainer.setVisibility(View.VISIBLE);
            applyBottomMargin(size, holder.contentLayout);
        }
    }

    /**
     * marginBottom is in dp and converted here. The layout must sit in a LinearLayout because of
     * the params cast.
     */
    private void setLayoutBottomMargin(LinearLayout linearLayout, int marginBottom){
        if(linearLayout != null){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            layoutParams.bottomMargin = DensityUtil.dpToPx(marginBottom);
            linearLayout.setLayoutParams(layoutParams);
        }
    }
    /**
     * A single sub-item gets a 4dp bottom margin; two or more get 8dp.
     */
    private void  applyBottomMargin(int size, LinearLayout layout) {
        if (size == 1) {
            setLayoutBottomMargin(layout, 4);
        } else {
            setLayoutBottomMargin(layout, 8);
        }
    }

    /**
     * The position string is the card's statistic position and the index joined by "_". A null
     * channel is sent as an empty id, and a missing link as an empty page type.
     */
    private void reportExposure(ChannelItemBean itemBean, String statisticPosition, int index,Channel channel) {
        NormalExposure.newNormalExposure()
                .addDocID(itemBean.getStaticId())
                .addPosition(statisticPosition + "_" + index)
                .addChannelStatistic(channel == null ? "" : channel.getId())
                .addEditorType(itemBean.getReftype())
                .addRecomToken(itemBean.getRecomToken())
                .addSimid(itemBean.getSimId())
                .addSrc(InfoFlowManager.getSubscribeCateid(itemBean))
                .addShowtype(InfoFlowManager.getPicShowType(itemBean))
                .addPayload(itemBean.getPayload())
                .addPagetype(InfoFlowManager.getPageType(itemBean.getLink() != null ? itemBean.getLink().getType() : "", itemBean.getPagetype())).start();
    }

}
