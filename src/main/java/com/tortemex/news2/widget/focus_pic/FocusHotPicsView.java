/*
 * Channel header that shows a strip of hot-picture items in a Hotspot2ItemView and passes itself
 * to it as the item-action handler. bind stores the channel and list unit, hands the strip a copy
 * of the items, and enables drag-to-load-more only when the unit's aggregate config has a
 * non-empty link URL. openDetailWithTag records an ad or normal exposure for one item.
 * openDetailAt fills page statistics and either starts an ad download or opens the item's link
 * with title and thumbnail extras. openDetail logs a left-slip action and opens the aggregate
 * link. Wherever the parent item is null, "focushot" is used as the show type.
 */
package com.tortemex.news2.widget.focus_pic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.tortemex.news2.R;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.PhVideoUnit;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.AdRecordRelativeLayout;
import com.tortemex.news2.widget.Hotspot2ItemView;

import java.util.ArrayList;

import unnamed.AdDownloadManager;
import unnamed.AdExposureReporter;
import unnamed.ChannelHeaderView;
import unnamed.ChannelItemActions;
import unnamed.ChannelItemRenderUtil;
import unnamed.InfoFlowManager;
import unnamed.LinkRouter;
import unnamed.UrlEncoder;

/**
 *  焦点大图: 热图
 */

public class FocusHotPicsView extends AdRecordRelativeLayout implements ChannelHeaderView, ChannelItemActions {
    /**
     * Starts as an empty Channel, but bind replaces it with the caller's value, which may be null;
     * hence the null checks on channel throughout.
     */
    private Channel channel = new Channel();
    /**
     * setShown and isContentShown act on this inner wrapper, not on the view itself.
     */
    private View wrapper;
    private Hotspot2ItemView hotRecyclerView;
    /**
     * Set only by bind; before that, hasAggregateLink returns false and openAggregateLink does
     * nothing.
     */
    private ChannelListUnit channelUnit;

    public FocusHotPicsView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_focus_hot, this);
        wrapper = findViewById(R.id.focus_hot_wrapper);
        hotRecyclerView = findViewById(R.id.focus_hot_recyclerview);
    }

    private void recordExposure(String position, int pos, ChannelItemBean parentItem, ChannelItemBean child) {
        if (child == null) {
            return;
        }
        // 判断当前热图小条目，是否广告
        boolean itemIsAD = (child.isAd() || StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(child.getType()));
        String defaultShowType = "focushot";
        if (itemIsAD) {
            // Ad exposures do not use the position; the parent type, or "focushot", is the show
            // type.
            AdExposureReporter.reportExposure(child.getAdId(), child.getPid(), child.getPvurls(),
                    channel, parentItem != null ? parentItem.getType() : defaultShowType);
        } else if (channel != null) {
            NormalExposure.newNormalExposure()
                    .addDocID(child.getStaticId())
                    .addPosition(position + "_" + pos)
                    .addChannelStatistic(channel.getId())
                    .addEditorType(child.getReftype())
                    .addRecomToken(child.getRecomToken())
                    .addSimid(child.getSimId())
                    .addPagetype(InfoFlowManager.getPageTypeName(child.getLink().getType()))
                    .addShowtype(parentItem != null ? parentItem.getType() : defaultShowType)
                    .needPosition(true)
                    .start();
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void setShown(boolean shown) {
        if (shown) {
            wrapper.setVisibility(VISIBLE);
        } else {
            wrapper.setVisibility(GONE);
        }
    }

    public boolean isContentShown() {
        return wrapper.getVisibility() == VISIBLE;
    }

    @Override
    public void setChangeCityListener(OnClickListener listener) {
    }

    @Override
    public synchronized void bind(Object item, Channel channel, boolean needUpdateShown) {
        // A null item keeps the previous binding unchanged.
        if (item == null) {
            return;
        }
        this.channel = channel;
        // The item must be a ChannelListUnit; any other type throws on this cast.
        channelUnit= (ChannelListUnit) item;
        // The strip gets its own ArrayList, so changes to it do not affect the unit's list.
        ArrayList<ChannelItemBean> datas = new ArrayList<>(channelUnit.getItem());
        if(hotRecyclerView!=null){
            // hasAggregateLink reads channel and channelUnit, so it must run after the two
            // assignments above.
            boolean needMoreEnabled = hasAggregateLink();
            hotRecyclerView.setDragToLoadMoreEnabled(needMoreEnabled);
            hotRecyclerView.setData(datas, String.valueOf(0), this, channelUnit);
        }
    }

    @Override
    public void openDetailWithTag(String followPosition, int pos, Channel channel, @Nullable ChannelItemBean parentItem, ChannelItemBean child) {
        if (child != null) {
            recordExposure(followPosition,pos,parentItem,child);
        }
    }

    @Override
    public void openDetailAt(Context context, String position, int pos, Channel channel, @Nullable ChannelItemBean parentItem, ChannelItemBean child) {
        if (child == null) {
            return;
        }
        // Statistics go into the link's own PageStatisticBean, so the values set here travel with
        // the link that LinkRouter opens.
        PageStatisticBean pageStatisticBean = child.getLink().getPageStatisticBean();
        Bundle bundle = new Bundle();
        //在频道中的编辑类型
        pageStatisticBean.setReftype(ChannelItemRenderUtil.mapRemcommend(child.getReftype()));
        pageStatisticBean.setRecomToken(child.getRecomToken());
        pageStatisticBean.setRnum(position + "_" + pos);
        String defaultShowType = "focushot";
        pageStatisticBean.setPayload(child.getPayload());
        // This extra uses only the ad flag, while isAD below also counts the ADVERT type.
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", child.isAd());
        boolean isAD = child.isAd() || StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(child.getType());
        if (isAD) {  // 是广告下载广告, 非广告走详情
            AdClickPositionRecorder adClickPositionRecorder = getAdClickPositionRecorder();
            if (adClickPositionRecorder != null) {
                adClickPositionRecorder.parseLinkForChannelItemBean(child);
            }
            ChannelItemRenderUtil.reportAdClick(child.getAsync_click(), child.getLink(),
                    child.getAdId(), child.getPid(),
                    parentItem != null ? parentItem.getType() : defaultShowType, this.channel != null ? this.channel.getId() : "");
            AdDownloadManager adDownloadManager = new AdDownloadManager();
            //下载逻辑处理
            if (adDownloadManager.startAdDownload(getContext(), child.getLink())) {
                return;
            }
        }
        // For "wemedia" items a non-empty jump title replaces the title.
        bundle.putString("title", "wemedia".equals(child.getType()) && !TextUtils.isEmpty(child.getJumptitle()) ? child.getJumptitle() : child.getTitle());
        bundle.putString("extra.com.ifeng.news2.thumbnail", child.getThumbnail());
        // Ref is the channel id when one is bound and non-empty, otherwise the item's page ref.
        if (this.channel != null && !TextUtils.isEmpty(this.channel.getId())) {
            pageStatisticBean.setRef(this.channel.getId());
        } else {
            pageStatisticBean.setRef(child.getPageRef());
        }
        final Extension link = child.getLink();
        if (link != null) {
            final String linkType = link.getType();
            // Video links take src from the column id, other links from the subscription category;
            // non-empty values are URL-encoded and empty or null ones are passed as they are.
            if ("phvideo".equals(linkType) || "videoPage".equals(linkType)) {
                PhVideoUnit phvideo = child.getPhvideo();
                if (phvideo != null) {
                    String columnid = phvideo.getColumnid();
                    pageStatisticBean.setSrc(!TextUtils.isEmpty(columnid) ? UrlEncoder.encodeSafe(columnid) : columnid);
                }
            } else {
                SubscribeBean subscribe = child.getSubscribe();
                if (subscribe != null) {
                    String mSrc = subscribe.getCateid();
                    pageStatisticBean.setSrc(!TextUtils.isEmpty(mSrc) ? UrlEncoder.encodeSafe(mSrc) : mSrc);
                }
            }
        }
        LinkRouter.openExtensionInChannelWithBundle(getContext(), child.getLink(), 1, this.channel, bundle);
    }

    @Override
    public void openDetail(Context context, Channel channel, @Nullable ChannelItemBean parentItem) {
        // The left-slip action is logged before the aggregate link opens.
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.leftslip)
                .addId(this.channel != null ? this.channel.getId() : "")
                .addPty(StatisticUtil.getCurrentPageType()).builder().runStatistics();
        openAggregateLink(StatisticUtil.TagId.t64.toString(), parentItem);
    }

    private void openAggregateLink(String tag, ChannelItemBean parentItem) {
        // Unlike hasAggregateLink, this opens the link even when its URL is empty.
        if (channel != null && channelUnit != null) {
            ChannelListUnit.AggregateConfig chConfig = channelUnit.getChConfig();
            if (chConfig != null) {
                Extension link = chConfig.link;
                if (link != null) {
                    String url = link.getUrl();
                    PageStatisticBean pageStatisticBean = link.getPageStatisticBean();
                    pageStatisticBean.setRef(channel.getId());
                    pageStatisticBean.setTag(tag);
                    String defaultShowType = "focushot";
                    pageStatisticBean.setShowtype(parentItem != null ? parentItem.getType() : defaultShowType);
                    Bundle bundle = new Bundle();
                    bundle.putString("extra.com.ifeng.news2.url", url);
                    LinkRouter.openExtensionWithBundle(getContext(), link, bundle);
                }
            }
        }
    }

    /**
     * Decides whether bind enables drag-to-load-more: true only with a bound channel and unit and
     * a config link with a non-empty URL.
     */
    private boolean hasAggregateLink() {
        if (channel != null && channelUnit != null) {
            ChannelListUnit.AggregateConfig chConfig = channelUnit.getChConfig();
            if (chConfig != null) {
                Extension link = chConfig.link;
                if (link != null && !TextUtils.isEmpty(link.getUrl())) {
                    return true;
                }
            }
        }
        return false;
    }
}
