/*
 * Binds a horizontal strip of short videos with a title row above it. bindViews hands the channel
 * to the strip view, then sets the title, title icon and dislike button. When the bean's marquee
 * list has items, it turns drag-to-load-more on or off and passes the list to the strip with a
 * callback object. Through that callback the strip either opens the header link and logs a
 * left-slip action, or opens one tapped video with statistics attached. The tag-only entry point
 * does nothing.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.HorizontalShortVideoViewHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

import java.util.List;

public class ShortVideoChannelAdapter extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public HorizontalShortVideoViewHolder findHeaderLayout(View view) {
        return new HorizontalShortVideoViewHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        // Every step below casts itemHolder to HorizontalShortVideoViewHolder, so the holder must
        // come from createHolder of this class.
        if (context == null || itemHolder == null) {
            return;
        }
        ((HorizontalShortVideoViewHolder) itemHolder).shortVideoItemView.setChannel(channel);
        // The strip receives the channel before the bean is checked, so it holds the channel even
        // when data carries no bean.
        ChannelItemBean bigPicsHeaderData = data.getData();
        if (bigPicsHeaderData == null) {
            return;
        }
        ((HorizontalShortVideoViewHolder) itemHolder).titleText.setText(bigPicsHeaderData.getTitle());
        bindTitleIcon(bigPicsHeaderData, (HorizontalShortVideoViewHolder) itemHolder);
        ChannelItemRenderUtil.bindDislikeButton(getCallback(channel), ((HorizontalShortVideoViewHolder) itemHolder).itemView, data, context, position, channel);
        List<ChannelItemBean> marqueeList = bigPicsHeaderData.getMarqueeList();
        // Drag-to-load-more is on only for a style other than phtvsolemarqlist with more than two
        // items. Three items in another style enable it, two items disable it, and
        // phtvsolemarqlist disables it at any size.
        if (!marqueeList.isEmpty()) {
            if (!bigPicsHeaderData.getViewFromStyle().equals("phtvsolemarqlist") && marqueeList.size() > 2) {
                ((HorizontalShortVideoViewHolder) itemHolder).shortVideoItemView.setDragToLoadMoreEnabled(true);
            } else {
                ((HorizontalShortVideoViewHolder) itemHolder).shortVideoItemView.setDragToLoadMoreEnabled(false);
            }
            ((HorizontalShortVideoViewHolder) itemHolder).shortVideoItemView.bindData(marqueeList, statisticPosition, channel.getId(), bigPicsHeaderData, new ChannelItemActions() {
                @Override
                public void openDetailWithTag(String tag, int position, Channel channel, @Nullable ChannelItemBean bigPicsHeaderData, ChannelItemBean data) {

                }

                @Override
                public void openDetail(Context context, Channel channel, @Nullable ChannelItemBean bigPicsHeaderData) {
                    // Opens the header's own link first, then records a left-slip action for the
                    // channel.
                    openChannelLink(context, channel, bigPicsHeaderData);
                    reportLeftSlip(channel);
                }

                @Override
                public void openDetailAt(Context context, String tag, int position, Channel channel, @Nullable ChannelItemBean bigPicsHeaderData, ChannelItemBean data) {
                    openMarqueeLink(context, tag, position, channel, bigPicsHeaderData, data);
                }
            });
        }
    }

    /**
     * Does nothing when channel, context, item or header is null. Otherwise it gives the item's
     * link the whole marquee list as playing videos and the item's document id. It fills the
     * link's page statistics: ref from the channel id, rnum as tag plus underscore plus position
     * (tag "v" at position 2 gives "v_2"), then payload, recommendation token, sim id, ref type
     * and show type. It puts the item URL and a false enable_refresh flag in the bundle and opens
     * the link in the channel.
     */
    private void openMarqueeLink(Context context, String tag, int position, Channel channel, @Nullable ChannelItemBean bigPicsHeaderData, ChannelItemBean data) {
        if (channel == null || context == null || data == null || bigPicsHeaderData == null) {
            return;
        }
        Bundle b = new Bundle();
        Extension ext = data.getLink();
        ext.replacePlayingVideos(bigPicsHeaderData.getMarqueeList());
        ext.setDocumentId(data.getDocumentId());
        PageStatisticBean statisticBean = ext.getPageStatisticBean();
        statisticBean.setRef(channel.getId());
        statisticBean.setRnum(tag + "_" + position);
        statisticBean.setPayload(data.getPayload());
        statisticBean.setRecomToken(data.getRecomToken());
        statisticBean.setSimid(data.getSimId());
        statisticBean.setReftype(data.getReftype());
        statisticBean.setShowtype(InfoFlowManager.getPicShowType(bigPicsHeaderData));
        b.putString("extra.com.ifeng.news2.url", data.getLink().getUrl());
        b.putBoolean("enable_refresh", false);
        LinkRouter.openExtensionInChannelWithBundle(context, ext, 0, channel, b);
    }

    private void openChannelLink(Context context, Channel channel, @Nullable ChannelItemBean bigPicsHeaderData) {
        if (channel == null || context == null || bigPicsHeaderData == null || bigPicsHeaderData.getLink() == null) {
            return;
        }
        // Uses the header's link with a null bundle, passing 1 where openMarqueeLink passes 0.
        LinkRouter.openExtensionInChannelWithBundle(context, bigPicsHeaderData.getLink(), 1, channel, null);
    }

    private void reportLeftSlip(Channel channel) {
        // A null channel is reported with an empty id.
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.leftslip)
                .addId(channel == null ? "" : channel.getId())
                .addPty(StatisticUtil.getCurrentPageType())
                .builder()
                .runStatistics();
    }

    /**
     * A non-empty title icon shows both the head wrapper and the avatar image. For the
     * phtvsolemarqlist style, the night icon is loaded under the night theme with its own
     * placeholder; other styles always load the day icon. An empty icon hides both views.
     */
    private void bindTitleIcon(ChannelItemBean bigPicsHeaderData, HorizontalShortVideoViewHolder holder) {
        if (!TextUtils.isEmpty(bigPicsHeaderData.getTitleIcon())) {
            holder.headWrapLayout.setVisibility(View.VISIBLE);
            ChannelItemRenderUtil.applyNightTint(context, holder.commentUserHead);
            holder.commentUserHead.setVisibility(View.VISIBLE);
            if (bigPicsHeaderData.getViewFromStyle().equals("phtvsolemarqlist")) {
                holder.commentUserHead.setPlaceholderResId(R.drawable.ifeng_tv_column_icon);
                holder.commentUserHead.setImageUrl(ThemeUtil.isNightTheme() ? bigPicsHeaderData.getTitleNightIcon() : bigPicsHeaderData.getTitleIcon());
            } else {
                holder.commentUserHead.setPlaceholderResId(R.drawable.horizontal_sole_header_default);
                holder.commentUserHead.setImageUrl(bigPicsHeaderData.getTitleIcon());
            }
        } else {
            holder.commentUserHead.setVisibility(View.GONE);
            holder.headWrapLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.horizontal_short_video_layout;
    }
}
