/*
 * Binds an advertisement row whose big image area is a video player, and hands that player to the
 * list through the VideoPlayerHost methods. bindViews caches the bean, context and holder in
 * fields and configures the player with a VideoInfo built from the bean. It then wires clicks,
 * fills tag, source and time text, and reports ad exposure. A tap on either the player or the
 * whole row goes through reportAdClick, which opens the ad link and then sends the click report.
 * The host methods read the cached holder, so until bindViews has run once with valid data they do
 * nothing or return null.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.BigImgAnimAdVideoViewHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.calrebex.news.R;

public class BigImgAnimAdVideoItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> implements VideoPlayerHost {

    /**
     * Replaced on each bind; both click handlers read this field, so they always act on the most
     * recently bound bean.
     */
    ChannelItemBean bean;
    /**
     * Created fresh on each bind and attached to the row view, then read by reportAdClick through
     * parseAdExtension to produce the extension that is opened.
     */
    private AdClickPositionRecorder clickRecorder;
    private Context itemContext;
    private BigImgAnimAdVideoViewHolder holder;

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    public BigImgAnimAdVideoViewHolder findHeaderLayout(View itemView) {
        return new BigImgAnimAdVideoViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) return;

        bean = data.getData();
        if (bean == null) return;

        itemContext = context;
        // Cached so pauseVideo, resumeVideo and the two player getters can reach the views outside
        // bindViews.
        holder = (BigImgAnimAdVideoViewHolder) itemHolder;
        VideoInfo videoInfo = VideoUtils.buildVideoInfo(bean);
        // Only ad beans are switched to the anim-ad video type; other beans keep whatever type
        // VideoUtils.buildVideoInfo gave them.
        if (bean.isAd()) {
            videoInfo.setVideoType("video_anim_ad");
        }
        videoInfo.setCanSaveProgress(false);
        holder.playerLayout.setOriginVideoInfo(videoInfo);
        holder.playerLayout.setMediaPlayerRenderHandlerCallback(this);
        holder.playerLayout.setOnControllerListener(controllerListener);
        holder.playerLayout.setOnStateChangedListener(stateListener);
        holder.playerLayout.setPosition(position);
        holder.playerLayout.setOnClickListener(this::onPlayerClick);

        VideoUtils.adjustHeightByOrientation(holder.playerLayout, false);
        ChannelItemRenderUtil.applyNightTint(((BigImgAnimAdVideoViewHolder)itemHolder).thumbView);
        holder.thumbView.setImageUrl(videoInfo.getThumbnail());

        holder.channelLeftText.setText(videoInfo.getTitle());

        clickRecorder = new AdClickPositionRecorder();
        clickRecorder.recordTouchXY(((BigImgAnimAdVideoViewHolder)itemHolder).itemView);
        ((BigImgAnimAdVideoViewHolder)itemHolder).itemView.setOnClickListener(this::findFooterLayout);
        // bindAdInfo reads itemContext, so it must run after the field is set above.
        bindAdInfo(context, (BigImgAnimAdVideoViewHolder) itemHolder, bean, channel);
        ChannelItemRenderUtil.bindDislikeButton(getCallback(channel), ((BigImgAnimAdVideoViewHolder)itemHolder).itemView, data, itemContext, position, channel);
        LayoutUtils.setTitleTextSize(((BigImgAnimAdVideoViewHolder)itemHolder).channelLeftText);
        ChannelItemRenderUtil.reportAdvertExposure(bean, channel);
        bindTextColors(bean, (BigImgAnimAdVideoViewHolder) itemHolder);
    }

    private void onPlayerClick(View v) {
        reportAdClick(bean, channel);
    }

    private void findFooterLayout(View v) {
        reportAdClick(bean, channel);
    }

    private void bindTextColors(ChannelItemBean itemBean, BigImgAnimAdVideoViewHolder itemHolder) {
        itemHolder.channelLeftText.setTextColor(itemContext.getResources().getColor(R.color.day_212223_night_CFCFD1));
        itemHolder.resourceDesc.setTextColor(itemContext.getResources().getColor(R.color.day_9E9E9E_night_626266));
        itemHolder.channelLeftMessage.setTextColor(itemContext.getResources().getColor(R.color.day_9E9E9E_night_626266));
        itemHolder.advLabel.setTextColor(itemContext.getResources().getColor(R.color.day_9E9E9E_night_626266));
        itemHolder.advLabel.setBackground(itemContext.getResources().getDrawable(R.drawable.adv_round_corner_normal));
        itemHolder.videoMaskLayer.setBackground(itemContext.getResources().getDrawable(R.drawable.channel_list_new_selector));
        itemHolder.ivItemDel.setImageResource(R.drawable.ifeng_hot_item_del);
    }

    /**
     * While ClickThrottle reports a throttled state the tap is dropped entirely: nothing is opened
     * and no click report is sent.
     */
    private void reportAdClick(ChannelItemBean itemBean, Channel channel) {
        if (ClickThrottle.isThrottled()) {
            return;
        }
        // The bean's own link extension is changed in place with the ad id, title and thumbnail
        // before the recorder derives the extension to open; getLink() must not return null here.
        Extension ext = itemBean.getLink();
        ext.setVid(itemBean.getAdId());
        ext.setTitle(itemBean.getTitle());
        ext.setThumbnail(itemBean.getThumbnail());
        Extension scrExt = clickRecorder.parseAdExtension(ext);
        LinkRouter.openExtensionInChannel(itemContext, scrExt, 1, channel);
        // The report is sent only after the link has been opened.
        reportAdExposure(itemBean, channel);
    }

    /**
     * Sends a report only for ad beans. When a carousel material is present its ids replace the
     * bean's; for example, a bean with ad id A whose material has ad id B reports B together with
     * the material's pid.
     */
    private void reportAdExposure(@NonNull ChannelItemBean itemBean, Channel channel) {
        if (itemBean.isAd()) {
            String adId = itemBean.getAdId();
            String pid = itemBean.getPid();
            AdMaterial advert = itemBean.getCarouselAdvContent();
            if (advert != null) {
                adId = advert.getAdId();
                pid = advert.getPid();
            }
            // With no channel set, the channel id is sent as an empty string.
            ChannelItemRenderUtil.reportAdClick(itemBean.getAsync_click(), itemBean.getLink(), adId, pid,
                    InfoFlowManager.getPicShowType(itemBean), channel != null ? channel.getId() : "");
        }
    }

    /**
     * Hides the mask layer and, when a callback is registered, reports the holder as attached;
     * before the first valid bind this returns at once.
     */
    @Override
    public void pauseVideo() {
        if (holder == null) return;
        holder.videoMaskLayer.setVisibility(View.GONE);
        if (itemCallback != null) itemCallback.onHolderAttached(holder);
    }

    /**
     * Shows the mask layer again, undoing pauseVideo; it also returns at once before the first
     * valid bind.
     */
    @Override
    public void resumeVideo() {
        if (holder == null) return;
        holder.videoMaskLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        return holder != null ? holder.playerLayout : null;
    }

    @Override
    public BaseChannelVideoViewHolder getVideoHolder() {
        return holder;
    }

    /**
     * Shows either the recommendation tag or the hot label, never both. The subtitle prefers the
     * subscribe category name over the source. The time line is hidden when both a tag and a
     * subtitle are shown, when the formatted time is empty, or when the bean type is "advert".
     */
    private void bindAdInfo(Context context, BigImgAnimAdVideoViewHolder holder, ChannelItemBean itemBean, Channel channel) {
        RecomTag recomTag = ChannelItemRenderUtil.buildRecomTag(itemBean);
        boolean hasTag = ChannelItemRenderUtil.shouldShowTag(recomTag);
        if (hasTag) {
            ChannelItemRenderUtil.bindRecomTagView(recomTag, holder.layoutRecomReason,
                    holder.imgRecomReasonIcon, holder.textRecomReasonName);
            holder.advLabel.setVisibility(View.GONE);
        } else {
            holder.layoutRecomReason.setVisibility(View.GONE);
            ChannelItemRenderUtil.setHotLabelIcon(holder.advLabel, itemBean.getIcon());
        }
        // Relies on itemContext, which bindViews sets before calling this method.
        ChannelItemRenderUtil.bindTitleText(itemContext, (Object) itemBean, (TextView) holder.channelLeftText);

        // Cleared first so a recycled row shows no stale subtitle when neither a category name nor
        // a source is available.
        holder.resourceDesc.setText("");
        boolean subTitleShown = false;
        if (null != itemBean.getSubscribe()) {
            String name = itemBean.getSubscribe().getCatename();
            if (!TextUtils.isEmpty(name)) {
                holder.resourceDesc.setText(name);
                subTitleShown = true;
            }
        }
        // The source is used only as a fallback; for example, an empty category name with source
        // "S" shows "S".
        if (!subTitleShown && !TextUtils.isEmpty(itemBean.getSource())) {
            holder.resourceDesc.setText(itemBean.getSource());
            subTitleShown = true;
        }
        LayoutUtils.setSubTextSize(holder.resourceDesc);

        if (hasTag && subTitleShown) {
            holder.channelLeftMessage.setVisibility(View.GONE);
        } else {
            //更新时间
            String updateTime = NewsTimeFormat.formatUpdateTime(itemBean);
            String adType = itemBean.getType();
            if (TextUtils.isEmpty(updateTime) || "advert".equals(adType)) {
                holder.channelLeftMessage.setVisibility(View.GONE);
            } else {
                holder.channelLeftMessage.setVisibility(View.VISIBLE);
                holder.channelLeftMessage.setText(updateTime);
                LayoutUtils.setSubTextSize(holder.channelLeftMessage);
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.video_anim_ad_big_img_item;
    }
}
