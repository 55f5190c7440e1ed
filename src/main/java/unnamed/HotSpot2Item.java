/*
 * Renders a hotspot card that contains a nested list of related items. bindViews passes the bean's
 * relation list to the holder's inner view along with a ChannelItemActions callback, then binds
 * the card title, an optional check-more footer and a spacer. The inner view calls back through
 * openDetailWithTag, openDetailAt and openDetail, which route to exposure reporting, article
 * opening and card-link opening. Before LinkRouter is called, the statistics for each open are
 * written into the page-statistic bean of the same Extension that is routed.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import com.bumptech.glide.Glide;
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

/**
 * 热点
 */
public class HotSpot2Item extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View convertView) {
        return findHeaderLayout(convertView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_item_hotspot2;
    }

    public HotSpot2ChannelViewHolder findHeaderLayout(View itemView) {
        return new HotSpot2ChannelViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean bean = this.data.getData();
        if (null == bean)
            return;

        ((HotSpot2ChannelViewHolder) this.itemHolder).item.setChannel(channel);
        List<ChannelItemBean> relation = bean.getRelation();
        // An empty relation list skips setData, so the inner view keeps whatever it was given on
        // an earlier bind.
        if (!relation.isEmpty()) {
            ((HotSpot2ChannelViewHolder) this.itemHolder).item.setData(relation
                    , this.statisticPosition
                    , bean
                    , new ChannelItemActions() {
                        @Override
                        public void openDetailWithTag(String pageId, int position, Channel channel, @Nullable ChannelItemBean parent, ChannelItemBean data) {
                            // Hides the card's icon/title wrapper when the reported child is an ad
                            // and shows it otherwise, so the last child reported decides its
                            // visibility.
                            setAdVisibility(data, ((HotSpot2ChannelViewHolder) HotSpot2Item.this.itemHolder).iconTitleWrapper);
                            reportExposure(pageId, position, channel, parent, data);
                        }

                        @Override
                        public void openDetailAt(Context context, String pageId, int position, Channel channel, @Nullable ChannelItemBean parent, ChannelItemBean data) {
                            openArticle(context, pageId, position, channel, parent, data);
                            // Records the tapped child's position on the parent bean after the
                            // article has been opened.
                            bean.setHotClickPosition(position);
                        }

                        @Override
                        public void openDetail(Context context, Channel channel, @Nullable ChannelItemBean parent) {
                            // Opens the parent card's own link, not a child's, and then logs a
                            // left-slip action.
                            openLink(context, channel, parent);
                            reportLeftSlip(channel);
                        }
                    });
        }

        bindTitle((HotSpot2ChannelViewHolder) this.itemHolder, bean, context);

        // The footer appears only when the style's showMore is exactly "1". A null style or any
        // other value hides it.
        if (null != bean.getStyle() && TextUtils.equals(bean.getStyle().getShowMore(), "1")) {
            ((HotSpot2ChannelViewHolder) itemHolder).bottomCheckMore.setVisibility(View.VISIBLE);
            // The link's redirect description is used as the footer text when present; otherwise
            // the default string resource is used.
            if (null != bean.getLink() && !TextUtils.isEmpty(bean.getLink().getRedirectDesp())) {
                ((HotSpot2ChannelViewHolder) itemHolder).checkMoreText.setText(bean.getLink().getRedirectDesp());
            } else {
                ((HotSpot2ChannelViewHolder) itemHolder).checkMoreText.setText(context.getText(R.string.btn_hotspot2_checkmore));
            }
            ((HotSpot2ChannelViewHolder) itemHolder).bottomCheckMore.setOnClickListener(v -> {
                this.onCheckMoreClick(bean, v);
            });
        } else {
            ((HotSpot2ChannelViewHolder) itemHolder).bottomCheckMore.setVisibility(View.GONE);
        }

        // Adapter type 64 hides the spread placeholder, and every other type shows it.
        if (64 == bean.getAdapterType()) {
            ((HotSpot2ChannelViewHolder) itemHolder).spreadPlaceholder.setVisibility(View.GONE);
        } else {
            ((HotSpot2ChannelViewHolder) itemHolder).spreadPlaceholder.setVisibility(View.VISIBLE);
        }

    }

    /**
     * On a footer tap, opens the parent bean's link, then logs the see-more action.
     */
    private void onCheckMoreClick(ChannelItemBean bean, View v) {
        this.openLink(context, channel, bean);
        this.reportHotSeeMore(channel);
    }

    /**
     * Fills in the card header: an icon loaded with Glide from titleIcon and a text label from the
     * title, each hidden when its string is empty. Does nothing when either argument is null.
     */
    private void bindTitle(HotSpot2ChannelViewHolder itemHolder, ChannelItemBean data, Context context) {
        if (null == data || null == itemHolder) {
            return;
        }
        String titleIcon = data.getTitleIcon();
        String titleName = data.getTitle();

        // The night tint is applied to the logo image before loading, whether or not an icon ends
        // up shown.
        ChannelItemRenderUtil.applyNightTint(itemHolder.logoImage);

        if (!TextUtils.isEmpty(titleIcon)) {
            Glide.with(context).load(titleIcon).into(itemHolder.logoImage);
            itemHolder.logoImage.setVisibility(View.VISIBLE);
        } else {
            itemHolder.logoImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(titleName)) {
            itemHolder.logoText.setText(titleName);
            itemHolder.logoText.setVisibility(View.VISIBLE);
        } else {
            itemHolder.logoText.setVisibility(View.GONE);
        }

        // The text size is applied last, even when the label is hidden.
        LayoutUtils.setTitleTextSize(itemHolder.logoText);
    }

    private void reportExposure(String id, int position, Channel channel, ChannelItemBean option, ChannelItemBean data) {
        if (option == null || data == null) {
            return;
        }
        // The static id is preferred as the reported document id; an empty one falls back to the
        // document id.
        String docid = data.getStaticId();
        if (TextUtils.isEmpty(docid)) {
            docid = data.getDocumentId();
        }
        // Ads are reported through AdExposureReporter with their ad id, pid and pv URLs.
        // Everything else gets a normal exposure record.
        if (this.isAd(data)) {
            AdExposureReporter.reportExposure(data.getAdId(), data.getPid(), data.getPvurls(), channel, option.getViewFromStyle());
        } else {
            // The position is built as pageId_position; for example, page id "hot" with position 3
            // gives "hot_3". The show type comes from the parent card, not the child.
            NormalExposure.newNormalExposure()
                    .addDocID(docid)
                    .addPosition(id + "_" + position)
                    .needPosition(true)
                    .addChannelStatistic(channel != null ? channel.getId() : "")
                    .addEditorType(data.getReftype())
                    .addRecomToken(data.getRecomToken())
                    .addSimid(data.getSimId())
                    .addShowtype(option.getViewFromStyle())
                    .addPayload(data.getPayload())
                    .addPagetype(InfoFlowManager.getPageTypeName(data.getLink().getType()))
                    .start();
        }
    }

    private void setAdVisibility(ChannelItemBean data, View adView) {
        if (adView == null) {
            return;
        }
        if (this.isAd(data)) {
            adView.setVisibility(View.GONE);
        } else {
            adView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An item counts as an ad if its type is the literal "ad", its isAd flag is set, or its type
     * equals the ADVERT abbreviation. A null item is never an ad.
     */
    private boolean isAd(ChannelItemBean item) {
        if (item == null) {
            return false;
        }
        return "ad".equals(item.getType()) || item.isAd() || StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(item.getType());
    }

    /**
     * The channelId parameter receives the pageId passed to openDetailAt and forms rnum as
     * channelId_position; for example, "hot" and 3 give "hot_3".
     */
    private void openArticle(Context context, String channelId, int position, Channel channel, @Nullable ChannelItemBean parent, ChannelItemBean data) {
        // Opens nothing if any of these is null, including the parent, which supplies the show
        // type and the ad click style.
        if (channel == null || context == null || data == null || parent == null) {
            return;
        }
        Extension extension = data.getLink();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra.com.ifeng.news2.video.static_id", data.getStaticId());
        bundle.putString("extra.com.ifeng.news2.url", data.getLink().getUrl());
        // These fields are written onto the same Extension that is handed to LinkRouter below, so
        // they are set before the open call.
        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        pageStatisticBean.setRef(channel.getId());
        pageStatisticBean.setRnum(channelId + "_" + position);
        pageStatisticBean.setPayload(data.getPayload());
        pageStatisticBean.setRecomToken(data.getRecomToken());
        pageStatisticBean.setSimid(data.getSimId());
        pageStatisticBean.setReftype(data.getReftype());
        pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(parent));
        // This test checks only the isAd flag and the ADVERT abbreviation. When either holds, an
        // ad click report is sent before routing.
        boolean isAd = data.isAd() || StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(data.getType());
        if (isAd) {
            ChannelItemRenderUtil.reportAdClick(data.getAsync_click(), extension, data.getAdId(), data.getPid(), parent.getViewFromStyle(), channel != null ? channel.getId() : "");
        }
        LinkRouter.openExtensionInChannelWithBundle(context, extension, 0, channel, bundle);
    }

    /**
     * Opens the card-level link. Returns early when the channel, context, bean or link is null, or
     * when the link URL is empty. The bundle carries the URL and the bean's ad flag.
     */
    private void openLink(Context context, Channel channel, @Nullable ChannelItemBean data) {
        if (channel == null || context == null || data == null || data.getLink() == null || TextUtils.isEmpty(data.getLink().getUrl())) {
            return;
        }
        Extension extension = data.getLink();
        if (extension == null) {
            return;
        }
        // As in openArticle, the statistics are set on the Extension that is routed below. No
        // position or payload is recorded here.
        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        pageStatisticBean.setRef(channel.getId());
        pageStatisticBean.setRecomToken(data.getRecomToken());
        pageStatisticBean.setSimid(data.getSimId());
        pageStatisticBean.setReftype(data.getReftype());
        pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(data));

        Bundle bundle = new Bundle();
        bundle.putString("extra.com.ifeng.news2.url", data.getLink().getUrl());
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", data.isAd());
        LinkRouter.openExtensionInChannelWithBundle(context, data.getLink(), 0, channel, bundle);
    }

    /**
     * Logs a left-slip action with the channel id, or an empty id when the channel is null, plus
     * the current page type.
     */
    private void reportLeftSlip(Channel channel) {
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.leftslip).addId(channel != null ? channel.getId() : "").addPty(StatisticUtil.getCurrentPageType()).builder().runStatistics();
    }

    /**
     * Has the same shape as reportLeftSlip but logs the hotsee_more action, which is used when the
     * footer is tapped.
     */
    private void reportHotSeeMore(Channel channel) {
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.hotsee_more).addId(channel != null ? channel.getId() : "").addPty(StatisticUtil.getCurrentPageType()).builder().runStatistics();
    }
}
