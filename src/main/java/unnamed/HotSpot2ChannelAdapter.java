/*
 * Binds a list item that shows a parent bean's related children in a holder widget, with a title
 * row above it. bindViews sets the widget's check-more width, channel and relation list, and hands
 * the widget an anonymous callback. Through that callback, the widget's child-shown, child-tap and
 * open events come back into this adapter's private helpers. Child exposures are reported as ad or
 * normal exposures, and child taps go through openRelationItem. The title row and the callback's
 * plain open both go through openLinkWithStatistic. Each open path fills the link's page statistic
 * bean before LinkRouter opens it, so the statistics travel with the navigation.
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
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.HotSpot2ChannelViewHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

import java.util.List;

public class HotSpot2ChannelAdapter extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        // Always builds a HotSpot2ChannelViewHolder, which is what makes the casts of holder in
        // bindViews hold.
        return findHeaderLayout(itemView);
    }

    public HotSpot2ChannelViewHolder findHeaderLayout(View itemView) {
        return new HotSpot2ChannelViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        // Nothing is bound when the base check rejects the data or no bean is wrapped; the views
        // then keep whatever an earlier binding left.
        if (isDataInvalid()) return;
        ChannelItemBean channelItemBean = data.getData();
        if (channelItemBean == null) return;

        ((HotSpot2ChannelViewHolder) holder).item.setCheckmoreTextWidth(DensityUtil.dipToPx(65.0f));
        ((HotSpot2ChannelViewHolder) holder).item.setChannel(channel);

        List<ChannelItemBean> relation = channelItemBean.getRelation();
        // With an empty relation list the widget gets no new data in this call, yet the title row
        // below is still bound.
        if (!relation.isEmpty()) {
            ((HotSpot2ChannelViewHolder) holder).item.setData(relation, statisticPosition, channelItemBean, new ChannelItemActions() {
                @Override
                public void openDetailWithTag(String prefix, int position, Channel channel, @Nullable ChannelItemBean parentBean, ChannelItemBean childBean) {
                    HotSpot2ChannelAdapter.this.updateAdVisibility(childBean, ((HotSpot2ChannelViewHolder) holder).iconTitleWrapper);
                    HotSpot2ChannelAdapter.this.recordExposure(prefix, position, channel, parentBean, childBean);
                    channelItemBean.setHotClickPosition(position);
                }

                @Override
                public void openDetailAt(Context context, String prefix, int position, Channel channel, @Nullable ChannelItemBean parentBean, ChannelItemBean childBean) {
                    HotSpot2ChannelAdapter.this.openRelationItem(context, prefix, position, channel, parentBean, childBean);
                }

                @Override
                public void openDetail(Context context, Channel channel, @Nullable ChannelItemBean channelItemBean) {
                    HotSpot2ChannelAdapter.this.openLinkWithStatistic(context, channel, channelItemBean);
                    HotSpot2ChannelAdapter.this.reportLeftDeepAction(channel);
                }
            });
        }

        bindTitleAndClick((HotSpot2ChannelViewHolder) this.holder, channelItemBean, this.channel, this.context);
    }

    private void bindTitleAndClick(HotSpot2ChannelViewHolder holder, ChannelItemBean bean, Channel channel, Context context) {
        if (bean == null || holder == null) {
            return;
        }

        String title = bean.getTitle();
        if (!TextUtils.isEmpty(title)) {
            holder.logoText.setText(title);
            holder.logoText.setVisibility(View.VISIBLE);
        } else {
            holder.logoText.setVisibility(View.GONE);
        }

        LayoutUtils.setTitleTextSize(holder.logoText);
        // The listener captures bean and channel from this binding, so a recycled row must be
        // rebound to change what a tap opens.
        holder.topLayout.setOnClickListener(view -> openItemFromView(context, channel, bean, view));
    }

    private void openItemFromView(Context context, Channel channel, ChannelItemBean bean, View view) {
        openLinkWithStatistic(context, channel, bean);
    }


    /**
     * Reports nothing unless both beans exist. The document id is the static id, or the document
     * id when the static id is empty. Ads go to AdExposureReporter with the parent's view style.
     * Other children build a normal exposure whose position is the prefix, an underscore and the
     * index; for example, prefix "hot" and index 2 give "hot_2". Its channel statistic is empty
     * when no channel is given.
     */
    private void recordExposure(String prefix, int position, Channel channel, ChannelItemBean parentBean, ChannelItemBean childBean) {
        if (parentBean != null && childBean != null) {
            String documentId = childBean.getStaticId();
            if (TextUtils.isEmpty(documentId)) {
                documentId = childBean.getDocumentId();
            }

            if (isAdItem(childBean)) {
                AdExposureReporter.reportExposure(childBean.getAdId(), childBean.getPid(), childBean.getPvurls(), channel, parentBean.getViewFromStyle());
            } else {
                NormalExposure.newNormalExposure()
                        .addDocID(documentId)
                        .addPosition(prefix + "_" + position)
                        .needPosition(true)
                        .addChannelStatistic(channel != null ? channel.getId() : "")
                        .addEditorType(childBean.getReftype())
                        .addRecomToken(childBean.getRecomToken())
                        .addSimid(childBean.getSimId())
                        .addShowtype(parentBean.getViewFromStyle())
                        .addPayload(childBean.getPayload())
                        .addPagetype(InfoFlowManager.getPageTypeName(childBean.getLink().getType()))
                        .start();
            }
        }
    }

    private void updateAdVisibility(ChannelItemBean bean, View view) {
        if (view == null) {
            return;
        }

        // Visibility is set both ways, so a recycled wrapper hidden for an ad shows again for a
        // normal child; a null view is left alone.
        if (isAdItem(bean)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    private boolean isAdItem(ChannelItemBean bean) {
        if (bean == null) {
            return false;
        }

        // A child counts as an ad if its type is the literal "ad", its ad flag is set, or its type
        // equals the ADVERT abbreviation; null is never an ad.
        return "ad".equals(bean.getType()) || bean.isAd() || StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(bean.getType());
    }

    /**
     * Does nothing unless channel, context and both beans are present. Fills the link's page
     * statistic bean from the child (ref, rnum as prefix_index, payload, recommendation token, sim
     * id, reftype) with a show type taken from the parent. It then opens the link with its URL in
     * the bundle.
     */
    private void openRelationItem(Context context, String prefix, int position, Channel channel, @Nullable ChannelItemBean parentBean, ChannelItemBean childBean) {
        if (channel == null || context == null || childBean == null || parentBean == null) {
            return;
        }

        Extension extension = childBean.getLink();
        final Bundle args = new Bundle();
        args.putString("extra.com.ifeng.news2.url", childBean.getLink().getUrl());
        PageStatisticBean statisticBean = extension.getPageStatisticBean();
        // 统计

        statisticBean.setRef(channel.getId());
        statisticBean.setRnum(prefix + "_" + position);
        statisticBean.setPayload(childBean.getPayload());
        statisticBean.setRecomToken(childBean.getRecomToken());
        statisticBean.setSimid(childBean.getSimId());
        statisticBean.setReftype(childBean.getReftype());
        statisticBean.setShowtype(InfoFlowManager.getPicShowType(parentBean));


        boolean isAd;
        // Here only the ad flag or the ADVERT type counts; a type of "ad" alone does not trigger
        // the ad click report.
        if (childBean.isAd() || StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(childBean.getType())) {
            isAd = true;
        } else {
            isAd = false;
        }

        if (isAd) {
            ChannelItemRenderUtil.reportAdClick(childBean.getAsync_click(), extension, childBean.getAdId(), childBean.getPid(), parentBean.getViewFromStyle(), channel.getId());
        }
        LinkRouter.openExtensionInChannelWithBundle(context, extension, 0, channel, args);
    }

    private void openLinkWithStatistic(Context context, Channel channel, @Nullable ChannelItemBean bean) {
        // Requires a channel, context, bean and a link with a non-empty URL; any one missing makes
        // the call a no-op.
        if (channel == null || context == null || bean == null || bean.getLink() == null || TextUtils.isEmpty(bean.getLink().getUrl())) {
            return;
        }

        Extension extension = bean.getLink();
        if (extension == null) {
            return;
        }

        PageStatisticBean statisticBean = extension.getPageStatisticBean();

        // Unlike openRelationItem, no rnum or payload is set here, and the show type comes from
        // the bean itself; the bundle also carries the bean's ad flag.
        statisticBean.setRef(channel.getId());
        statisticBean.setRecomToken(bean.getRecomToken());
        statisticBean.setSimid(bean.getSimId());
        statisticBean.setReftype(bean.getReftype());
        statisticBean.setShowtype(InfoFlowManager.getPicShowType(bean));

        final Bundle args = new Bundle();
        args.putString("extra.com.ifeng.news2.url", bean.getLink().getUrl());
        args.putBoolean("extra.com.ifeng.extra_url_isad", bean.isAd());
        LinkRouter.openExtensionInChannelWithBundle(context, bean.getLink(), 0, channel, args);
    }


    private void reportLeftDeepAction(Channel channel) {
        // Builds a leftdeep action with the channel id (empty when the channel is null) and the
        // current page type, and runs it at once.
        ActionStatistic actionStatistic = ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.leftdeep).addId(channel != null ? channel.getId() : "").addPty(StatisticUtil.getCurrentPageType()).builder();
        actionStatistic.runStatistics();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_item_qualityreadingmarquee;
    }
}
